/*
 * Drives the libGDX lifecycle. create records the main thread, builds the renderer, camera and
 * input, and reads the design size and asset version from the first asset part. It then either
 * shows a splash or finishes loading at once. render draws the splash for two frames before
 * afterInput completes setup, then hands each frame to the game screen and the app. pause and
 * resume toggle running and sound, a broadcast receiver tracks screen state, and dispose tears
 * down the shared static resources.
 */
package com.talrenia.sheep.entry;

import android.content.IntentFilter;
import android.view.Display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Matrix4;
import com.talrenia.jnz.callback.ProgressListener;
import com.talrenia.canvas.ui.LoadingListener;
import com.talrenia.core.lifecycle.Disposable;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.CanvasRenderer;
import com.talrenia.sheep.canvas.GdxFont;
import com.talrenia.sheep.canvas.RecordStorage;
import com.talrenia.sheep.canvas.ResourceCache;
import com.talrenia.sheep.canvas.SoundClip;
import com.talrenia.sheep.ui.widget.UiResources;
import com.talrenia.sheep.ui.widget.UiSettings;

import java.io.DataInputStream;
import java.io.InputStream;

public final class GameListener implements com.badlogic.gdx.ApplicationListener, com.badlogic.gdx.input.GestureDetector.GestureListener, Disposable {
	/**
	 * This is the thread that create or resume last ran on. RefCountedTexture compares against it
	 * to decide whether to build or dispose a texture directly or post the work.
	 */
	public static Thread mainThread;
	
	private CanvasRenderer engine;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private com.badlogic.gdx.graphics.Camera camera;
	//platform context
	private Application app;
	//sizes
	private int screenWidth, screenHeight;
	//loading sequence
	private Texture splashTexture;
	/**
	 * loaded switches render from the splash to the game. splashShown delays finishing the load
	 * until the splash has been drawn once.
	 */
	private boolean loaded, splashShown;
	private LoadingListener loadingListener;
	private ProgressListener gameScreen;
	private boolean running = true;
	//screen unlock receiver
	private Lion screenReceiver;
	/**
	 * Wall-clock time at create, from which render computes the seconds passed to
	 * gameScreen.onProgress.
	 */
	private long startTime;
	
	public GameListener(final Application app, final int screenWidth, final int screenHeight){
		this.app = app;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		
		final Display display = app.getWindowManager().getDefaultDisplay();
		// The physical display size is recorded with the app here, and resize updates it later.
		app.setScreenSize(display.getWidth(), display.getHeight());
		
		//register receiver
		final IntentFilter filter = new IntentFilter("android.intent.action.USER_PRESENT");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");	
		screenReceiver = new Lion(this);
		app.registerReceiver(screenReceiver, filter);
	}
	
	@Override
	public void create(){
		startTime = System.currentTimeMillis();
		
		// This must be set before any RefCountedTexture is created on this thread; otherwise its
		// constructor would post texture creation instead of building it now.
		mainThread = Thread.currentThread();
		engine = new CanvasRenderer();
		batch = engine.getSpriteBatch();
		shapeRenderer = engine.getShapeRenderer();
		refreshGlContext();
		camera = new OrthographicCamera();
		initInput();
		//read in first package
		try(final InputStream in = AssetLoader.openAsset(AssetLoader.parts[0])){
			final DataInputStream dis = new DataInputStream(in);
			screenWidth = dis.readShort();
			screenHeight = dis.readShort();
			AssetLoader.setVersion(dis.readLong());
			dis.close();
			//set scaling
			engine.setScreenSize(screenWidth, screenHeight);
		}
		catch(final Exception e){
			e.printStackTrace();
		}
		//splash loading
		splashShown = false;
		final String splashPath = AssetLoader.appendSegmentFourteen(new StringBuilder()).toString();
		final com.badlogic.gdx.files.FileHandle splashFile = Gdx.files.internal(splashPath);
		// Without a splash image, loading finishes here and render never enters the splash branch.
		if(splashFile.exists()){	
			splashTexture = new Texture(splashFile);
			splashTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			loaded = false;
		}
		else{
			afterInput();
		}	
	}
	
	private void refreshGlContext(){
		// Alpha blending and the scissor test are enabled once here and stay on for all drawing.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void setLoadingListener(final LoadingListener loadingListener){
		this.loadingListener = loadingListener;
	}
	
	public void setGameScreen(final ProgressListener gameScreen){
		this.gameScreen = gameScreen;
	}
    
	private void initInput(){
		Gdx.input.setInputProcessor(new InputHandler(app, this));
	}

	private void initSettings(){
		// Takes the third AssetLoader key and replaces null so that later code never sees a null
		// key.
		if((UiSettings.key = AssetLoader.keys[2]) == null){
			UiSettings.key = "";
		}
		engine.loadShaders();
	}
	
	/**
	 * Finishes loading and scales the viewport from the device size to the design size. Setting
	 * loaded last switches render to the game branch.
	 */
	private void afterInput(){
		if(loadingListener != null){
			loadingListener.onLoadingFinished();
		}
		engine.setFont(app.getLanguage());
		initSettings();
		//game screen
		app.updateViewportScale(app.getScreenWidth(), app.getScreenHeight(),
				screenWidth, screenHeight);
		loaded = true;	
	}
	
	public boolean isRunning(){
		return running;
	}
	
	@Override
	public void pause(){
	    running = false;
		SoundClip.pauseAll();
	}
	
	@Override
	public void resume(){
	    running = true;
	    //resume callback
	    if(gameScreen != null){
	    	gameScreen.onStart();
	    }
	    // Sounds resume only if the receiver reports the screen as on.
	    if(screenReceiver.isScreenOn()){
	    	SoundClip.resumeAll();
	    }
	    // This is refreshed so that texture code compares against the thread now delivering
	    // callbacks.
	    mainThread = Thread.currentThread();
	}
	
	@Override
	public void render(){
		camera.update();
		final Matrix4 combined = camera.combined;
		batch.setProjectionMatrix(combined);
		shapeRenderer.setProjectionMatrix(combined);
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
    	if(!loaded){
    		batch.begin();
    		batch.draw(splashTexture, 0.0F, 0.0F, screenWidth, screenHeight);
    		//after showing on screen
    		if(splashShown){
    			afterInput();
    		}
    		else{
    			splashShown = true;
    		}	
    		batch.end();
    		if(loaded){
    			splashTexture.dispose();
    			splashTexture = null;
    		}
    	}
    	else{
    		// Seconds since create, not since the last frame; for example, 2500 ms gives 2.5.
    		// gameScreen must be set before loading finishes, since it is called with no null
    		// check.
    		final float delta = (System.currentTimeMillis() - startTime)/1000f;
    		gameScreen.onProgress(delta);
    		// Each frame starts with the clip and its saved level on the full screen.
    		engine.setScreenSize(screenWidth, screenHeight);
    		engine.begin();
    		app.onMessage(engine);
    		SoundClip.clearPlaying();
    		engine.end();
    	}	
	}

	@Override
	public void resize(final int width, final int height){
		// The camera always frames the design size, centred on half of it, and only the renderer
		// scale follows the window. For example, a 1920x1080 window over a 960x540 design gives
		// scale 2.0 on both axes.
		final float w = screenWidth, h = screenHeight;
		//target camera
		camera.position.set(w/2, h/2, 0);
		camera.viewportWidth = w;
		camera.viewportHeight = h;
		//set the screen mode for renderer
		app.setScreenSize(width, height);
		CanvasRenderer.setScale(width/(double)screenWidth, height/(double)screenHeight);
	}

	@Override
	public void dispose(){
        // RecordStorage.reset and ResourceCache.dispose clear singletons, so a later create starts
        // from fresh state.
        loadingListener = null;
		engine.dispose();
		engine = null;
		//clear app resource
		app.unregisterReceiver(screenReceiver);
		screenReceiver = null;
		app.releaseResources();
		SoundClip.releaseAll();
		AssetLoader.release();	
		RecordStorage.reset();
		GdxFont.disposeAll();
		ResourceCache.getInstance().dispose();
	    UiResources.releaseAll();
	}

	@Override
	public boolean pan(final float x, final float y, final float pressure, final float size) {
		// Pan values go to the app and count as handled, while the other gestures return false.
		if(app != null){
			app.applyViewport(x, y, pressure, size);
		}
		return true;
	}

	@Override
	public boolean touchDown(final float x, final float y, final int pointer, final int button) {
		return false;
	}

	@Override
	public boolean tap(final float x, final float y, final int count, final int button) {
		return false;
	}

	@Override
	public boolean longPress(final float x, final float y) {
		return false;
	}

	@Override
	public boolean fling(final float velocityX, final float velocityY, final int button) {
		return false;
	}

	@Override
	public boolean panStop(final float x, final float y, final int pointer, final int button) {
		return false;
	}

	@Override
	public boolean zoom(final float initialDistance, final float distance) {
		return false;
	}

	@Override
	public boolean pinch(final Vector2 initialPointer1, final Vector2 initialPointer2, final Vector2 pointer1, final Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

}
