/*
 * Stand-in for libGDX's Android backend activity (gdx-backend-android AndroidApplication), whose
 * EGL surface cannot run here. initializeForView sets up Gdx and returns a plain View; the frame
 * loop runs on the main looper: create and resize on the first frame, then each frame runs the
 * posted runnables and renders, every 16 ms or the game's longer frame interval (its setFps).
 * pause, resume and dispose follow the activity lifecycle.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talrenia.hedgehog.core.EngineContext;

public class AndroidApplication extends Activity implements com.badlogic.gdx.Application {
	static {
		GdxNativesLoader.load();
	}

	private static final long FRAME_MILLIS = 16;

	private final Handler looper = new Handler(Looper.getMainLooper());
	private final Array<Runnable> runnables = new Array<Runnable>();
	private final Array<Runnable> executed = new Array<Runnable>();
	private ApplicationListener listener;
	private AndroidGraphics graphics;
	private AndroidInput input;
	private Files files;
	private Audio audio;
	private boolean created, running;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!running) return;
			if (!created) {
				listener.create();
				listener.resize(graphics.getWidth(), graphics.getHeight());
				created = true;
			}
			synchronized (runnables) {
				executed.clear();
				executed.addAll(runnables);
				runnables.clear();
			}
			for (Runnable r : executed) r.run();
			graphics.updateTime();
			graphics.incrementFrameId();
			if (running) listener.render();
			if (running) looper.postDelayed(this, Math.max(FRAME_MILLIS, EngineContext.getFrameInterval()));
		}
	};

	public View initializeForView(ApplicationListener listener) {
		this.listener = listener;
		View view = new View(this) {
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh) {
				if (created) AndroidApplication.this.listener.resize(w, h);
			}

			@Override
			public boolean onTouchEvent(android.view.MotionEvent event) {
				return input.onTouch(event);
			}
		};
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
				return input.onKey(event);
			}
		});
		graphics = new AndroidGraphics(this, view);
		input = new AndroidInput(this);
		files = new DefaultAndroidFiles(getAssets(), getFilesDir().getAbsolutePath());
		audio = new MockAudio();
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = graphics.getGL20();
		Gdx.input = input;
		Gdx.files = files;
		Gdx.audio = audio;
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (listener == null) return;
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = graphics.getGL20();
		Gdx.input = input;
		Gdx.files = files;
		Gdx.audio = audio;
		if (created) listener.resume();
		running = true;
		looper.post(frame);
	}

	@Override
	protected void onPause() {
		if (running) {
			running = false;
			looper.removeCallbacks(frame);
			if (created) listener.pause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (created) {
			listener.dispose();
			created = false;
		}
		super.onDestroy();
	}

	@Override
	public ApplicationListener getApplicationListener() {
		return listener;
	}

	@Override
	public Graphics getGraphics() {
		return graphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public Files getFiles() {
		return files;
	}

	@Override
	public Net getNet() {
		return null;
	}

	@Override
	public void log(String tag, String message) {
		Log.i(tag, message);
	}

	@Override
	public void log(String tag, String message, Throwable exception) {
		Log.i(tag, message, exception);
	}

	@Override
	public void error(String tag, String message) {
		Log.e(tag, message);
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
		Log.e(tag, message, exception);
	}

	@Override
	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
		Log.d(tag, message, exception);
	}

	@Override
	public void setLogLevel(int logLevel) {
	}

	@Override
	public int getLogLevel() {
		return LOG_INFO;
	}

	@Override
	public void setApplicationLogger(ApplicationLogger applicationLogger) {
	}

	@Override
	public ApplicationLogger getApplicationLogger() {
		return null;
	}

	@Override
	public ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public int getVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	@Override
	public long getJavaHeap() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}

	@Override
	public long getNativeHeap() {
		return android.os.Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public Preferences getPreferences(String name) {
		return null;
	}

	@Override
	public Clipboard getClipboard() {
		return null;
	}

	public void postRunnable(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
	}

	@Override
	public void exit() {
		looper.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void addLifecycleListener(LifecycleListener listener) {
	}

	@Override
	public void removeLifecycleListener(LifecycleListener listener) {
	}
}
