package com.talrenia.hedgehog.game;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.talrenia.core.event.EventData;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.engine.io.AppConfig;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.sheep.entry.Application;
import com.talrenia.thirdparty.call.ThirdpartyException;

/**
 * The game activity: the engine host Application with its hooks, and the members the platform
 * layer overrides. Application holds the defaults of the billing, dialog, share and QR members.
 */
public abstract class Game extends Application {
	private EventCallback exitCallback;

	/** The game's engine, built once the host knows the screen and the virtual sizes. */
	private GameApi engine;

	/**
	 * Runs in the constructor, before onCreate reads the path table: characters 8 to 23 of the
	 * token name that table.
	 */
	@Override
	public void initialize() {
		AppConfig.token = "hedgehogpathtable-v1.dat";
	}

	/**
	 * Third-party calls go the same way as the engine's: to the module whose name prefixes the
	 * function name.
	 */
	@Override
	public Object invokeFunctionForThirdparty(String funcName, Object... args)
			throws ThirdpartyException, NoSuchMethodException {
		return this.dispatchCall(funcName, args);
	}

	/**
	 * The host hands over the device size and the virtual size from the header once loading is
	 * done, before the first loaded frame: the engine is built here, then the game starts.
	 */
	@Override
	public void updateViewportScale(int targetWidth, int targetHeight, int actualWidth, int actualHeight) {
		super.updateViewportScale(targetWidth, targetHeight, actualWidth, actualHeight);
		if (engine == null) {
			engine = GameApi.getInstance();
			engine.setApplication(this);
			engine.initialize(targetWidth, targetHeight, actualWidth, actualHeight);
			startGame();
		}
	}

	@Override
	public void setScreenSize(int width, int height) {
		super.setScreenSize(width, height);
		if (engine != null) {
			engine.setDeviceSize(width, height);
		}
	}

	// The paint, input and viewport hooks reach the engine.
	@Override
	public void onMessage(Canvas canvas) {
		if (engine != null) {
			engine.drawFrame(canvas);
		}
	}

	@Override
	public void applyViewport(float x, float y, float width, float height) {
		if (engine != null) {
			engine.setViewport(x, y, width, height);
		}
	}

	@Override
	public void onTouchDown(int pointer, int x, int y) {
		if (engine != null) {
			engine.onTouchDown(x, y, pointer);
		}
	}

	@Override
	public void onTouchUp(int pointer, int x, int y) {
		if (engine != null) {
			engine.onTouchUp(x, y, pointer);
		}
	}

	@Override
	public void onTouchDragged(int pointer, int x, int y) {
		if (engine != null) {
			engine.onTouchMove(x, y, pointer);
		}
	}

	@Override
	public void onEvent(EventData data) {
	}

	@Override
	public void onKeyPressed(int keyCode) {
		if (engine != null) {
			engine.keyPressed(keyCode);
		}
	}

	@Override
	public void onKeyReleased(int keyCode) {
		if (engine != null) {
			engine.keyReleased(keyCode);
		}
	}

	/** The back key: the top form gets the cancel. */
	@Override
	public void onReady() {
		if (engine != null && engine.getUIAddin() != null) {
			engine.getUIAddin().sendCancel();
		}
	}

	/** Releases the engine, which saves its runtime first. */
	@Override
	public void dispose() {
		if (engine != null) {
			engine.dispose();
			engine = null;
		}
	}

	/** The host's release on shutdown releases the engine too. */
	@Override
	public void releaseResources() {
		dispose();
		super.releaseResources();
	}

	/** Sound starts on unless the device is set to silent or vibrate. */
	public boolean isSoundEnabledOnEntry() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		return audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
	}

	// Members the platform layer supplies.
	public abstract Object wrapObject(Object value);

	public abstract void startGame();

	public abstract Handler getHandler();

	/** Asks whether to leave the game; without a dialog of its own the exit goes ahead. */
	public void showExitDialog() {
		exitRequested();
	}

	public final void setExitCallback(EventCallback callback) {
		this.exitCallback = callback;
	}

	public final EventCallback getExitCallback() {
		return this.exitCallback;
	}
}
