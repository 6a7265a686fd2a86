package com.talrenia.sheep.entry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.talrenia.common.callback.BillingCallback;
import com.talrenia.core.config.AppInfo;
import com.talrenia.core.event.EventData;
import com.talrenia.core.event.NetCallback;
import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.jnz.callback.ProgressListener;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.canvas.ui.LoadingListener;
import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.core.ui.ScalableView;
import com.talrenia.core.util.IdGenerator;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.sheep.canvas.VibrationHelper;
import com.talrenia.sheep.canvas.RecordStorage;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.SensorInput;
import com.talrenia.sheep.GHUF.PluginManager;
import com.talrenia.thirdparty.call.ThirdpartyException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public abstract class Application extends AndroidApplication implements
		Disposable {
	private GameListener engine;
	private WebViewWrapper viewport;
    private SensorInput lifecycleHelper;
	private PluginManager pluginManager;
	private ContentObserver rotationObserver;
	private int screenWidth;
	private int screenHeight;

	private PowerManager.WakeLock wakeLock;
	private PowerManager powerManager;
	private String language;
	private String country;

	public Application() {
		super();
		this.wakeLock = null;
		this.powerManager = null;
		this.language = "zh_CN";
		this.country = "CN";
		this.rotationObserver = new RotationObserver(this, new Handler());
		this.initialize();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.powerManager = ((PowerManager) this
				.getSystemService(Context.POWER_SERVICE));
		this.wakeLock = this.powerManager.newWakeLock(0x0000001a, "My Lock");

		AppInfo.appKey = IdGenerator.generate(this.getPackageName());

		if (AppInfo.appKey.startsWith("00")
				|| AppInfo.appKey.startsWith("01")) {
			AppInfo.appKey = ("AA" + AppInfo.appKey);
		}

		Locale locale = this.getResources().getConfiguration().locale;

		this.language = locale.getLanguage();
		this.country = locale.getCountry();

		if (this.language.equals("zh")) {
			if (this.country.equals("CN")) {
				this.language = "zh_CN";
			} else {
				this.language = "zh_TW";
			}
		}

		VibrationHelper.init(this);
		RecordStorage.init(this);
		AssetLoader.initialize(this);

		// 读取bin里面的分辨率信息
		try (InputStream is = AssetLoader.openAsset(AssetLoader.parts[0])) {
			DataInputStream dis = new DataInputStream(is);

			short width = dis.readShort();
			short height = dis.readShort();

			long version = dis.readLong();
			AssetLoader.setVersion(version);

			dis.close();

			this.setRequestedOrientation(width > height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			this.engine = new GameListener(this, width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 生命周期控制类
		this.lifecycleHelper = new SensorInput(this);
		// 插件管理器
		this.pluginManager = new PluginManager(this);
		
		this.setCurrentDisplay(this.initializeForView(this.engine));
		
		// 横屏模式开启自动横竖屏切换
		final int currentApiVersion = Build.VERSION.SDK_INT;
		if (Build.VERSION_CODES.O != currentApiVersion) {
			Configuration config = getResources().getConfiguration();
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.updateOrientation();
				Uri uri = Settings.System
						.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
				this.getApplication().getContentResolver()
						.registerContentObserver(uri, true,
								this.rotationObserver);
			}
		}
		
	}

	void updateOrientation() {
		int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		int currentApiVersion = Build.VERSION.SDK_INT;
		if (currentApiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
		} else if (currentApiVersion >= Build.VERSION_CODES.GINGERBREAD) {
			int sensorRotation = Settings.System.getInt(this
					.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, 0);
			if (sensorRotation != 0) {
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			}
		}

		if (orientation != this.getRequestedOrientation()) {
			this.setRequestedOrientation(orientation);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// 横屏模式开启自动横竖屏切换
		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.updateOrientation();
		}
	}

	public final void addInputListener(LoadingListener l) {
		this.engine.setLoadingListener(l);
	}

	public void setCurrentDisplay(View view) {
		this.setContentView(view);
	}

	public final String getLanguage() {
		return this.language;
	}

	public final String getCountry() {
		return this.country;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Process.killProcess(Process.myPid());

		this.rotationObserver = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.wakeLock.setReferenceCounted(false);
		this.wakeLock.release();
		if (this.lifecycleHelper != null) {
			this.lifecycleHelper.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.wakeLock.acquire();
		if (this.lifecycleHelper != null) {
			this.lifecycleHelper.start();
		}
	}

	@Override
	public final void postRunnable(Runnable e) {
		super.postRunnable(e);
	}

	public void releaseResources() {
		if (this.viewport != null) {
			this.viewport.destroy();
			this.viewport = null;
		}
			
		this.scanCallback = null;
		if (this.lifecycleHelper != null) {
			this.lifecycleHelper.stop();
			this.lifecycleHelper = null;
		}
		
		if (this.pluginManager != null) {
			this.pluginManager.dispose();
			this.pluginManager = null;
		}

		Gdx.app.exit();
	}
	
	public void setScreenSize(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
	}

	public final void addEventListener(ProgressListener l) {
		this.engine.setGameScreen(l);
	}
	
	public void updateViewportScale(int targetWidth, int targetHeight,
			int actualWidth, int actualHeight) {
		if (this.viewport != null) {
			this.viewport.setScale((float) targetWidth / actualWidth,
					(float) targetHeight / actualHeight);
		}
	}

	public final int getScreenWidth() {
		return this.screenWidth;
	}

	public final int getScreenHeight() {
		return this.screenHeight;
	}

	public static int getFps() {
		return Gdx.graphics.getFramesPerSecond();
	}

	public static PlatformType getPlatform() {
		final ApplicationType p = Gdx.app.getType();

		if (p == ApplicationType.Android) {
			return PlatformType.Android;
		} else if (p == ApplicationType.Desktop) {
			return PlatformType.PC;
		} else if (p == ApplicationType.iOS) {
			return PlatformType.IOS;
		} else {
			return PlatformType.Unknown;
		}
	}

	public void openUrl(String link) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse(link);
			intent.setData(url);
			this.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final ScalableView getViewport() {
		return this.viewport;
	}

	public final void registerHandler(int type, SensorCallback listener) {
		this.lifecycleHelper.configure(type, listener);
	}

	private EventCallback scanCallback;

	public final void setScanCallback(EventCallback callback) {
		this.scanCallback = callback;
	}

	public final EventCallback getScanCallback() {
		return this.scanCallback;
	}

	public void exitRequested() {
		this.releaseResources();
	}

	public void showSimpleDialog() {
		this.releaseResources();
	}

	public static String generateUuid() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	public static String getRootDir() {
		return AssetLoader.getBinDirectory();
	}

	public static String getStorageDir() {
		return AssetLoader.getDataDirectory();
	}

	public final String getPrivateDir() {
		return this.getFilesDir().getAbsolutePath() + "/";
	}

	public static void saveFile(String directory, String filename, byte[] data) {
		try {
			String path = AssetLoader.getDataDirectory() + directory;
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(path, filename);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileOutputStream output = new FileOutputStream(file);
			output.write(data);
			output.flush();
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final byte[] readAndCopyFile(String directory, String filename) {
		try {

			final File file = new File(AssetLoader.getDataDirectory()
					+ directory + filename);
			if (file.exists()) {

				// 读取数据
				final FileInputStream input = new FileInputStream(file);
				byte[] input_byte = null;
				try {
					input_byte = new byte[input.available()];
					input.read(input_byte);
				} finally {
					input.close();
				}

				// 复制到私有目录
				final String path = this.getPrivateDir() + directory;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				final File output_file = new File(path + filename);
				if (!output_file.exists()) {
					output_file.createNewFile();
				}

				final FileOutputStream output = new FileOutputStream(
						output_file);
				output.write(input_byte, 0, input_byte.length);
				output.close();

				return input_byte;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	

	public abstract void initialize();

	public void sendToModule(String name) {
	}

	public void share() {
	}

	public void shareText(String path) {
	}

	public Object dispatchCallPair(Object key, Object value) {
		return value;
	}

	public Object callNative(Object action) {
		return AssetLoader
				.passThrough(action == null ? null : action.toString());
	}

	public abstract Object invokeFunctionForThirdparty(String funcName,
			Object... args) throws ThirdpartyException,
			NoSuchMethodException;

	public abstract void applyViewport(float x, float y, float width, float height);

	public abstract void onTouchDown(int pointer, int x, int y);

	public abstract void onEvent(EventData data);

	public abstract void onKeyPressed(int keyCode);

	public abstract void onTouchUp(int pointer, int x, int y);

	public abstract void onReady();

	public abstract void onKeyReleased(int keyCode);

	public abstract void onTouchDragged(int pointer, int x, int y);

	public abstract void onMessage(Canvas canvas);

	public void sendBillingRequest(String event, String label, String desc, BillingCallback handle,int type, Object arg,boolean async) {

	}

	public Object dispatchCall(Object key, Object... args) {
		return null;
	}

	public boolean isBillingAvailable() {
		return true;
	}

	public boolean purchase(String key, int action, Object args,
			BillingCallback handle) {
		return true;
	}

	public boolean purchaseWithArgs(String key, int action, Object args,
			BillingCallback handle,
			Object... callback) {
		return true;
	}

	public void showMessageDialog(String key, String value, EventCallback listener) {

	}

	public boolean checkBilling() {
		return true;
	}

	@Override
	public abstract void dispose();

	public final void sendRequest(String url, String body,
			NetCallback listener) {
		Gdx.input.getTextInput(new NetCallbackAdapter(this, listener), url, body, "");
	}

	public void trackEvent(String type, Object... params) {

	}

	public boolean checkSignature(byte[] image) {
		Toast toast = Toast.makeText(this, "Select QRcode please!",
				Toast.LENGTH_SHORT);
		toast.show();
		return false;
	}

	public void setListener(EventCallback listener) {
		Toast toast = Toast.makeText(this, "Select QRcode please!",
				Toast.LENGTH_SHORT);
		toast.show();
	}

}
