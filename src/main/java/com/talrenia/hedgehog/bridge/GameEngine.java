/*
 * Central game engine that the host Application drives: initialize builds the add-in array through
 * ComponentWiring, pulls fixed slots out of it, runs the hs_main script and creates a fixed array
 * of screen-state objects selected by currentSceneIndex. Each frame, gamePaint updates and draws
 * the current state between frameLoop's onStart and onDone calls, and drawFrame updates UI and
 * timers and then sleeps to hold the frame interval. Touch input is scaled from device pixels into
 * the virtual resolution before it reaches the UI add-in. Scene loads start on new threads through
 * task objects, and their results come back as runnables posted through the Application. The
 * remaining public methods forward script-facing requests such as billing, dialogs, sharing, saves
 * and UI bindings to the Application, JsBridge or an add-in. Call setApplication and initialize
 * before input or frame calls, and dispose at the end.
 */
package com.talrenia.hedgehog.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talrenia.hedgehog.bridge.widgets.ActiveState;
import com.talrenia.hedgehog.bridge.widgets.AudioStopState;
import com.talrenia.hedgehog.bridge.widgets.BaseState;
import com.talrenia.hedgehog.bridge.widgets.DelayedStep;
import com.talrenia.hedgehog.bridge.widgets.EquipDialogState;
import com.talrenia.hedgehog.bridge.widgets.ListDialogState;
import com.talrenia.hedgehog.bridge.widgets.NoInteractiveDialogState;
import com.talrenia.hedgehog.bridge.widgets.NoticeState;
import com.talrenia.hedgehog.bridge.widgets.PromptState;
import com.talrenia.hedgehog.bridge.widgets.RetryState;
import com.talrenia.hedgehog.bridge.widgets.ScreenWrapper;
import com.talrenia.hedgehog.bridge.widgets.SlideAnimation;
import com.talrenia.hedgehog.bridge.widgets.TransitionState;
import com.talrenia.hedgehog.core.ByteFlagMatcher;
import com.talrenia.hedgehog.core.EngineContext;
import com.talrenia.hedgehog.debug.DebugSettings;
import com.talrenia.hedgehog.game.Game;
import com.talrenia.hedgehog.load.GameLoadHandler;
import com.talrenia.hedgehog.persistence.PersistentRecord;
import com.talrenia.hedgehog.GHUF.ComponentWiring;
import com.talrenia.hedgehog.GHUF.ServiceFactory;
import com.talrenia.hedgehog.setup.ResourceProvider;
import com.talrenia.hedgehog.setup.SceneFactory;
import com.talrenia.hedgehog.game.AnimationContext;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.ui.js.JsBridge;
import com.talrenia.hedgehog.ui.js.JsEngine;
import com.talrenia.hedgehog.ui.js.callback.JsBillingCallback;
import com.talrenia.hedgehog.ui.js.callback.JsGameLoadHandler;
import com.talrenia.hedgehog.ui.js.callback.JsResourceUpdate;
import com.talrenia.hedgehog.ui.js.callback.binding.DigitalTextBinding;
import com.talrenia.hedgehog.ui.js.callback.binding.ProgressBarBinding;
import com.talrenia.hedgehog.ui.js.callback.binding.TextBinding;
import com.talrenia.hedgehog.ui.js.callback.binding.UpdateUIHandler;
import com.talrenia.hedgehog.game.rule.condition.ConditionChecker;
import com.talrenia.hedgehog.game.update.ResourceUpdater;
import com.talrenia.hedgehog.ui.render.Renderer;
import com.talrenia.hedgehog.ui.resource.ResourceAddin;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.ScriptEngine;
import com.talrenia.hedgehog.scene.postfx.PostFxScene;
import com.talrenia.hedgehog.text.LocalizedStringTable;
import com.talrenia.hedgehog.ui.action.ActionExecutor;
import com.talrenia.hedgehog.ui.timer.TimerAddin;
import com.talrenia.hedgehog.ui.widget.Button;
import com.talrenia.hedgehog.ui.widget.ControlContainer;
import com.talrenia.hedgehog.ui.widget.Gauge;
import com.talrenia.hedgehog.ui.widget.PlainWidget;
import com.talrenia.hedgehog.ui.widget.TextWidget;
import com.talrenia.hedgehog.ui.widget.UiManager;
import com.talrenia.hedgehog.floatingtext.FloatingTextManager;
import com.talrenia.common.callback.BillingCallback;
import com.talrenia.sdk.event.DeviceStorage;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.engine.graphics.Paint;
import com.talrenia.core.event.NetCallback;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.sheep.entry.Application;
import com.talrenia.sheep.entry.GameTask;
import com.talrenia.sheep.canvas.AssetLoader;
import com.talrenia.sheep.canvas.RecordStorage;
import com.talrenia.canvas.ui.NativeView;
import com.talrenia.ui.control.Control;
import com.talrenia.ui.control.EffectFactoryBase;
import com.talrenia.ui.control.FormEventListener;
import com.talrenia.ui.control.InputListener;
import com.talrenia.ui.control.KeyListener;
import com.talrenia.ui.control.MouseInfo;
import com.talrenia.ui.control.PaintEvent;
import com.talrenia.ui.control.PaintListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameEngine implements GameTask {

	/**
	 * Set only through setApplication and null until then, so the device-size, billing, dialog and
	 * platform methods need it to be set first.
	 */
	Game application;

	/** 脚本引擎 */
	private JsEngine scriptEngine;

	/** JavaScript接口类 */
	protected JsBridge jsBridge;

	/**
	 * Slot 14 of the add-in array, assigned in initialize; gamePaint brackets every frame with its
	 * onStart and onDone calls.
	 */
	private PostFxScene frameLoop;
	private LocalizedStringTable textAddin;
	private UiManager uiAddin;

	/**
	 * setFps(60) gives a 16 ms interval because 1000/60 truncates, so the real cap is about 62
	 * frames per second. EngineContext receives this instance before any add-in exists.
	 */
	public GameEngine() {
		setFps(60);
		ByteFlagMatcher.init();
		EngineContext.setGame(this);
		System.out.println("QuickDevelop2D Engine, " + getVersion());
	}

	/** 加载指定场景并进入，成功时返回true */
	static boolean loadScene(GameEngine engine, int mapID, int entryPoint, boolean pause,
			GameLoadHandler handler, float screenRatio) {
		// createScene returns null when the scene manager cannot begin the transition; in that
		// case nothing is started and the caller gets false.
		Level scene = engine.createScene(mapID, pause, handler, screenRatio);
		boolean loaded;
		if (scene != null) {
			scene.setEntryPoint(entryPoint);
			// The new scene's parent is whatever Level reports as active just before start, which
			// is normally the scene being replaced.
			scene.setParent(Level.getActiveObject());
			scene.start();
			Renderer.invalidate();
			loaded = true;
		} else {
			loaded = false;
		}
		return loaded;
	}

	/**
	 * -1 is the "no rotation" marker that setRotationRadians also keeps for radians of exactly -1.
	 */
	static short resetRotationDegrees(GameEngine engine) {
		engine.rotationDegrees = -1;
		return -1;
	}

	static double resetRotationRadians(GameEngine engine) {
		engine.rotationRadians = -1.0;
		return -1.0;
	}

	/** 切换到状态1，并记下之前的状态索引 */
	static void enterActiveState(GameEngine engine) {
		// The saved index is only overwritten when leaving some other state, so calling this twice
		// in a row does not lose the state to return to.
		if (engine.currentSceneIndex != 1) {
			engine.G_pendingSceneIndex = engine.currentSceneIndex;
			engine.setSceneIndex(1);
		}
	}

	public final void setApplication(Game apl) {
		application = apl;
	}

	public Application getApplication() {
		return application;
	}

	public final JsBridge getJsBridge() {
		return jsBridge;
	}

	/**
	 * Target milliseconds per frame; zero when fps exceeds 1000, in which case drawFrame never
	 * sleeps.
	 */
	private int frameIntervalMs;
	/**
	 * Time at which the last drawFrame finished sleeping; hasTimeLeft and the next drawFrame
	 * measure from it.
	 */
	private long lastFrameTime;
	public void setFps(int fps){
		// Zero or negative fps is ignored and the previous interval stays in effect.
		if(fps > 0){
			frameIntervalMs = 1000/fps;
			EngineContext.setFrameInterval(frameIntervalMs);
		}
	}

	public final void initialize(int screenWidth, int screenHeight, int vWidth, int vHeight) {
		// Created first so that dispose and saveRuntime have a saver even if a later step throws.
		saveManager = new RuntimeSaver(this);

		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		VWIDTH = vWidth;
		VHEIGHT = vHeight;

		// Factors that map device pixels to virtual pixels, e.g. virtual 480 on a 960-pixel screen
		// gives 0.5, so a touch at x=300 arrives as 150. A zero screen size yields an infinite
		// float here without throwing, which is why the touch handlers check for zero first.
		scaleX = (float) VWIDTH / this.screenWidth;
		scaleY = (float) VHEIGHT / this.screenHeight;

		// The add-ins are created and cross-wired first, then each non-null one is attached to
		// this engine, and only then is the wiring object released.
		ComponentWiring creator = new ComponentWiring();
		addins = creator.createAll();
		creator.wire(addins);

		for (int i = 0; i < addins.length; i++) {
			if (addins[i] != null) {
				addins[i].attach(this);
			}
		}
		creator.release();

		// 初始化帧循环
		frameLoop = (PostFxScene) addins[14];

		// 从ComponentWiring获取各个扩展对象
		textAddin = (LocalizedStringTable) addins[0];
		// The slot numbers used from here on (0, 2, 4, 5, 6, 7, 10, 11, 13, 14, 15) must match the
		// order in which ComponentWiring.createAll fills the array.
		sceneAddin = (StageManager) addins[6];
		sceneAddin.setActorFactory(SceneFactory.getDefault());
		((ResourceAddin) addins[7]).setProvider(new ResourceProvider());

		// The script add-in gets its service factory, condition checker and a completion hook that
		// holds this engine.
		scriptAddin=(ScriptEngine) addins[5];
		scriptAddin.setFactory(new ServiceFactory());
		scriptAddin.setMatcher(new ConditionChecker());
		scriptAddin.setCompletion(new EngineScriptHook(this));

		uiAddin = (UiManager) addins[2];
		guideAddin = (ActionExecutor)addins[13];
		timerAddin = (TimerAddin)addins[15];
		gameDataAddin = (GameData)addins[4];

		// jsBridge wraps the same JsEngine object that restart later disposes and recreates, so
		// the bridge never has to be rebuilt.
		scriptEngine = (JsEngine) addins[10];
		jsBridge = new JsBridge(scriptEngine);
		// hs_main runs before sceneRenderers and netAddin are assigned, so setSceneIndex is a
		// no-op during the main script and netAddin is still null then. A script exception is only
		// printed, and initialization continues.
		try {
			scriptEngine.execute("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		netAddin = (ResourceUpdater) addins[11];
		try {
			// The order of this list fixes each state's index: 0 is AudioStopState, 1 ActiveState,
			// 9 NoInteractiveDialogState, 10 ListDialogState and 11 EquipDialogState. createScene,
			// enterActiveState and the dialog setters rely on these numbers.
			Class[] BaseStateClazzs = new Class[] { AudioStopState.class, ActiveState.class,
					RetryState.class, SlideAnimation.class, ScreenWrapper.class, TransitionState.class, PromptState.class,
					DelayedStep.class, NoticeState.class, NoInteractiveDialogState.class, ListDialogState.class, EquipDialogState.class };
			sceneRenderers = new BaseState[BaseStateClazzs.length];
			for (int i = 0; i < sceneRenderers.length; ++i) {
				// Each class needs a public no-argument constructor. If one fails, the exception
				// is printed and every slot from that one onward stays null.
				sceneRenderers[i] = (BaseState) BaseStateClazzs[i].newInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 启动时加载快速存档
		sceneAddin.getSceneHolder().load(superSystemRecordId, -1, ".fly");
	}

	/**
	 * Only the device size changes; the virtual size set in initialize is kept and both scale
	 * factors are recomputed.
	 */
	public final void setDeviceSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		scaleX = (float) VWIDTH / screenWidth;
		scaleY = (float) VHEIGHT / screenHeight;
	}

	/** 获取游戏屏幕逻辑宽度 */
	public int getVirtualWidth() {
		return VWIDTH;
	}

	/** 获取游戏屏幕逻辑高度 */
	public int getVirtualHeight() {
		return VHEIGHT;
	}

	/** 获取游戏屏幕真实宽度 */
	public int getDeviceWidth() {
		// Reads the size from the Application, not from the screenWidth field that touch scaling
		// uses.
		return application.getScreenWidth();
	}

	/** 获取游戏屏幕真实高度 */
	public int getDeviceHeight() {
		return application.getScreenHeight();
	}

	/** 侦听器列表 */
	private List listeners = new ArrayList();

	/**
	 * Listeners are kept in an ArrayList, so adding the same one twice makes
	 * setGameArchiveRecordID notify it twice.
	 */
	public final void addListener(PersistentRecord listener) {
		listeners.add(listener);
	}

	public void setGameLoadType(byte gameLoadClass) {
		gameLoadType = gameLoadClass;
	}

	public byte getGameLoadType() {
		return gameLoadType;
	}

	/**
	 * The scene manager's current scene index is passed as the layer argument.
	 */
	public void newGameLoad(int mapID) {
		newGameLoad(mapID, sceneAddin.getSceneIndex());
	}

	/**
	 * The parameters arrive as (layer, mapID) but the task takes (mapID, layer). The pause flag is
	 * cleared before the thread starts, so frames keep updating while it loads.
	 */
	public void newGameLoad(final int layer, final int mapID) {
		paused = false;
		new Thread(new NewGameLoadTask(this, mapID, layer)).start();
	}

	public void continueGameLoad() {
		continueGameLoad(-1);
	}

	/**
	 * -1 is passed when no layer is given.
	 */
	public void continueGameLoad(final int layer) {
		paused = false;
		new Thread(new ResourceCheckTask(this, layer)).start();
	}

	/**
	 * The current map and load type are set on the calling thread, before the loader thread
	 * starts.
	 */
	public void switchGameLoad(final int mapID, final short x, final short y, final byte flag) {
		paused = false;
		sceneAddin.setCurrent(mapID);
		this.setGameLoadType(GAMELOADCLASS_SWITCH_MAP);
		new Thread(new SwitchGameLoadTask(this, mapID, x, y, flag)).start();
	}

	/**
	 * Input flags are reset before the swap. The scene that is active before createScene is
	 * captured so it can be positioned, set to the state chosen by flag, stopped and detached from
	 * its listener before the new scene starts. On failure that scene is left untouched and only
	 * the failure runnable is posted.
	 */
	public final void performSceneLoad(final int layer, final short x, final short y, final byte flag) {
		paused = false;
		ByteFlagMatcher.reset();
		BattleUnit currentScene = Level.getActiveObject();
		Level mapScene = createScene(layer, false, gameLoadHandler,
				1.0f);
		if (mapScene != null) {
			mapScene.setParent(Level
					.getActiveObject());

			currentScene.setPosition(x, y);
			currentScene.setStateByMode(flag, true);

			currentScene.stop();
			currentScene.setStateListener(null);
			currentScene.refreshFrame();

			mapScene.start();

			Renderer.invalidate();
			// The dispatcher's mouse type is set to -1 before completion is announced.
			eventDispatcher.setMouseType(-1);

			// Completion is reported by posting a runnable through the Application rather than by
			// running it on this thread.
			application.postRunnable(sceneLoadedTask);
		} else {
			application.postRunnable(sceneLoadFailedTask);
		}
	}

	/**
	 * The switch itself is deferred: a dialog is loaded from "<id>.u" (for example 12 gives
	 * "12.u"), and its close handler performs the scene change. The game form is hidden meanwhile,
	 * so gameForm must already be set.
	 */
	public void switchSceneLoad(final int mapID, final short x, final short y, final byte flag, int prim3dsID) {
		sceneAddin.setCurrent(mapID);
		this.setGameLoadType(GAMELOADCLASS_SWITCH_MAP);
		Button form = UiManager.getInstance().createDialog(prim3dsID + ".u");
		form.setCloseHandler(new SceneSwitchHandler(this, mapID, x, y, flag));
		form.showDialog();
		this.gameForm.hide();
	}

	// 游戏是否停止运行标志
	private boolean paused;

	/**
	 * This does not write the paused field. It toggles system variables by type: types 1 and 4
	 * only when pause is true, types 2 and 5 on every call, and other types never. For example,
	 * with pause false only types 2 and 5 are toggled.
	 */
	private void setPaused(boolean pause) {
		// 变更场景中在暂停后需要自动变更的系统变量
		// 遍历所有系统变量并变更
		for (Object variable : ((GameData) addins[4]).getSystemVariables()) {
			SystemVariable systemVariable = (SystemVariable) variable;
			switch (systemVariable.getType()) {
				case 1:
				case 4:
					// 仅在暂停时变更
					if (!pause) {
						continue;
					}
					break;
				case 2:
				case 5:
					// 总是变更
					break;
				default:
					continue;
			}
			systemVariable.toggle();
		}
	}

	/**
	 * Every state object is pointed at the new scene; createScene does this before
	 * setSceneIndex(0) so that state 0 enters with the new scene already set.
	 */
	private void registerSceneObject(Level mapScene) {
		for(int i=0;i<sceneRenderers.length;++i){
			sceneRenderers[i].setGame(mapScene);
		}
	}

	/**
	 * On success the camera gets the virtual viewport, the post-effect vignette is reset, system
	 * variables are toggled for the requested pause, and the engine switches to state 0. That
	 * switch runs exit and enter even if state 0 was already current.
	 */
	private Level createScene(int mapID, boolean pause, GameLoadHandler evt,
			float screenRatio) {
		Level scene = sceneAddin.beginTransition(mapID, evt, screenRatio);
		if (scene != null) {
			// 设置地图/场景的视口
			scene.getCamera().setViewSize(VWIDTH, VHEIGHT);

			// 重置帧循环
			frameLoop.resetVignette();

			// 设置为指定暂停状态
			setPaused(pause);
			registerSceneObject(scene);
			setSceneIndex(0);
		}
		return scene;
	}

	/**
	 * Called for every painted frame. A state's update may switch the current state, and the loop
	 * below makes sure the state actually current by the end gets updated and drawn in this same
	 * frame.
	 */
	public void gamePaint(Object sender, PaintEvent args) {
		Canvas g = args.getGraphics();
		int index = currentSceneIndex;
		BaseState sceneRenderer = sceneRenderers[currentSceneIndex];

		ByteFlagMatcher.update();

		frameLoop.onStart();

		// Sampled before any update, so a rendering change made during this frame's updates only
		// takes effect on the next frame.
		boolean needDrawScene = frameLoop.isRendering();
		frameCount++;
		if (!paused) {
			// 停用/变更场景画面状态
			// 运行到这里有可能触发场景画面状态的变更
			sceneRenderer.update();
		}
		// Repeats until an update leaves the index unchanged. For example, state 0 switching to 1
		// causes state 1 to update; if state 1 switches back to 0, state 0 updates again. These
		// follow-up updates run even while paused.
		while(index != currentSceneIndex){
			index = currentSceneIndex;
			sceneRenderer = sceneRenderers[currentSceneIndex];
			sceneRenderer.update();
		}

		sceneRenderer.onEvent(g);

		// The canvas batch is closed so frameLoop.onDone can do its pass, then reopened so later
		// drawing in this frame still works.
		if (needDrawScene) {

			g.end();

			frameLoop.onDone();

			g.begin();
		}
	}

	/**
	 * runtime counts calls to this method, not milliseconds.
	 */
	public final void drawFrame(Canvas g) {
		uiAddin.update(g);
		timerAddin.update();
		runtime++;

		long now = System.currentTimeMillis();
		long amount= now - lastFrameTime;

		// With a 16 ms interval and 10 ms spent since the last frame, it sleeps 6 ms; after 20 ms
		// it does not sleep. On the first call lastFrameTime is 0, so no sleep happens.
		long sleepTime = frameIntervalMs-amount;

		if(sleepTime > 0){
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		lastFrameTime = System.currentTimeMillis();

		// 调试模式下显示帧率
		if(DebugSettings.showFps){
			Paint paint = g.getPaint();
			paint.setTextSize(30);
			paint.setScale(1,1);

			g.setPaint(paint);
			g.setColor(0xffff0000);
			g.drawText("fps="+ Application.getFps(),VWIDTH>>1,0,17);
		}
	}

	/**
	 * True while the current frame is still inside its interval, measured from the end of the
	 * previous frame; Level.update stops its pass when this turns false.
	 */
	public final boolean hasTimeLeft() {
		// With a 16 ms interval and lastFrameTime at 1000, a call at 1010 returns true and a call
		// at 1016 returns false.
		return System.currentTimeMillis() - lastFrameTime < frameIntervalMs;
	}

	/**
	 * An event script's event (with its actor, or null) goes to the main script's hs_event
	 * function.
	 */
	public final void dispatchEvent(BattleUnit actor, byte type, short param) {
		scriptEngine.call("hs_event", actor, type, param);
	}

	// 设置状态索引
	public final void setSceneIndex(int index) {
		if (sceneRenderers != null) {
			previousSceneIndex = currentSceneIndex;
			sceneRenderers[previousSceneIndex].exit();
			nextSceneIndex = index;
			sceneRenderers[nextSceneIndex].enter();
			currentSceneIndex = nextSceneIndex;
		}
	}

	/**
	 * No bounds check; indices follow the state list built in initialize.
	 */
	public final BaseState getSceneRenderer(int sceneIndex) {
		return sceneRenderers[sceneIndex];
	}

	/**
	 * The runtime save happens first, while the add-ins still exist. States are released before
	 * add-ins. Every step is null-checked, so a dispose after a partial initialize does not fail.
	 */
	@Override
	public void dispose() {
		if(saveManager != null){
			saveManager.save();
			saveManager.release();
			saveManager=null;
		}
		strings = null;
		gameForm = null;
		frameLoop = null;
		eventDispatcher = null;

		if(sceneRenderers!=null){
			for(int i=0;i<sceneRenderers.length;++i){
				if(sceneRenderers[i]!=null){
					sceneRenderers[i].release();
					sceneRenderers[i]=null;
				}
			}
			sceneRenderers = null;
		}

		if(addins!=null){
			for(int i=0;i<addins.length;++i){
				if(addins[i] != null){
					addins[i].dispose();
					addins[i]=null;
				}
			}
			addins = null;
		}

		chargeHandler = null;
		if (gameLoadHandler != null) {
			gameLoadHandler.dispose();
			gameLoadHandler = null;
		}

		if(updateUIHandler!=null){
			updateUIHandler.dispose();
			updateUIHandler = null;
		}

		if(jsBridge!=null){
			jsBridge.dispose();
			jsBridge =null;
		}

		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
	}

	/**
	 * The id is a raw slot in the array filled by ComponentWiring.createAll.
	 */
	public final AnimationContext getAddin(int id) {
		return addins[id];
	}

	/**
	 * True only while state 0 is current.
	 */
	public final boolean onHide() {
		return currentSceneIndex == 0;
	}

	public final MouseInfo getEventDispatcher() {
		return eventDispatcher;
	}

	/**
	 * The platform view that web pages show in; Control.createWebViewClient lays it over itself.
	 */
	public final NativeView getNativeView() {
		return (NativeView) application.getViewport();
	}

	/**
	 * The raw device position is stored so onTouchMove can compute deltas. Nothing is sent before
	 * initialize or while either screen dimension is zero.
	 */
	public final void onTouchDown(int x, int y, int screen) {
		if (screenWidth != 0 && screenHeight != 0 && uiAddin != null) {
			lastMouseX = x;
			lastMouseY = y;

			int newx = (int) (x * scaleX);
			int newy = (int) (y * scaleY);

			uiAddin.dispatchMouse(0, newx, newy, 0, 0, screen);
		}
	}

	public final void onTouchUp(int x, int y, int screen) {
		if (screenWidth != 0 && screenHeight != 0 && uiAddin != null) {
			int newx = (int) (x * scaleX);
			int newy = (int) (y * scaleY);
			uiAddin.dispatchMouse(1, newx, newy, 0, 0, screen);
		}
	}

	public final void onTouchMove(int x, int y, int screen) {
		if (screenWidth != 0 && screenHeight != 0 && uiAddin != null) {
			// The delta is taken in device pixels and then scaled: moving from 100 to 140 with
			// scale 0.5 gives 20. Casting to int truncates fractions.
			float scaleXMove = (x - lastMouseX) * scaleX;
			float scaleYMove = (y - lastMouseY) * scaleY;

			lastMouseX = x;
			lastMouseY = y;

			int newx = (int) (x * scaleX);
			int newy = (int) (y * scaleY);

			uiAddin.dispatchMouse(2, newx, newy, (int) scaleXMove, (int) scaleYMove, screen);
		}
	}

	/**
	 * The rectangle is scaled like a touch point and sent as event type 6, with the scaled width
	 * and height in the two delta slots and screen 0.
	 */
	public final void setViewport(float x, float y, float width, float height) {
		if (screenWidth != 0 && screenHeight != 0 && uiAddin != null) {
			int newx = (int) (x * scaleX);
			int newy = (int) (y * scaleY);
			float newWidth = width * scaleX;
			float newHeight = height * scaleY;
			uiAddin.dispatchMouse(6, newx, newy, (int) newWidth, (int) newHeight, 0);
		}
	}

	/**
	 * Only updates ByteFlagMatcher's key state; gamePaint advances that state through
	 * ByteFlagMatcher.update once per frame.
	 */
	public void keyPressed(int keycode){
		ByteFlagMatcher.press(keycode);
	}

	public void keyReleased(int keycode){
		ByteFlagMatcher.release(keycode);
	}

	public final void setRotationRadians(double radRadians) {
		this.rotationRadians = radRadians;
		// Exactly -1 is kept as the "no rotation" marker in both fields. A real angle of -1
		// radians therefore cannot be stored, because it would otherwise convert to -57 degrees.
		if (radRadians == -1) {
			rotationDegrees = -1;
		}else{
			// 弧度转角度
			rotationDegrees = (short) (57.29577951308232 * radRadians);
		}
	}

	public final short getRotationDegrees() {
		return rotationDegrees;
	}

	public final double getRotationRadians() {
		return rotationRadians;
	}

	public UiManager getUIAddin() {
		return uiAddin;
	}

	public ActionExecutor getGuideAddin() {
		return guideAddin;
	}

	public TimerAddin getTimerAddin() {
		return timerAddin;
	}

	public StageManager getSceneAddin() {
		return sceneAddin;
	}

	public ScriptEngine getScriptAddin(){
		return scriptAddin;
	}

	public GameData getGameDataAddin(){
		return gameDataAddin;
	}

	public final JsEngine getScriptRuntime() {
		return scriptEngine;
	}

	public ResourceUpdater getNetAddin() {
		return netAddin;
	}

	public final PostFxScene getFrameLoop() {
		return frameLoop;
	}

	// 获取字符串
	public String getText(int stringID) {
		// Looks up the string in the text table, slot 0 of the add-in array.
		return textAddin.get(stringID);
	}

	public String translateText(String key) {
		return textAddin.translate(key);
	}

	/**
	 * 设置向导窗对象
	 */
	public void setNoInteractiveDialogForm(int eventID, Button command,
			PlainWidget cancel, TextWidget text) {
		((NoInteractiveDialogState) sceneRenderers[9]).setForm(command, cancel,
				text, null, null);
	}

	/**
	 * 设置向导窗对象
	 */
	public void setNoInteractiveDialogForm(int eventID, Button command,
			PlainWidget cancel, TextWidget text, TextWidget right) {
		((NoInteractiveDialogState) sceneRenderers[9]).setForm(command, cancel,
				text, right, null);
	}

	/**
	 * 设置向导窗对象
	 */
	public void setNoInteractiveDialogForm(int eventID, Button command,
			PlainWidget cancel, TextWidget text, TextWidget right, ControlContainer form) {
		((NoInteractiveDialogState) sceneRenderers[9]).setForm(command, cancel,
				text, right, form);
	}

	/**
	 * 设置向导窗可点击的text控件
	 */
	public void setNoInteractiveDialogClickControls(Control... ctrls) {
		((NoInteractiveDialogState) sceneRenderers[9]).
			setClickControls(ctrls);
	}

	/**
	 * Goes to ListDialogState, index 10 in the state list.
	 */
	public void setInteractiveDialogForm(Button command,
			TextWidget left, ControlContainer array) {
		((ListDialogState) sceneRenderers[10]).setupDialog(command, left,
				array);
	}

	/**
	 * Goes to EquipDialogState, index 11 in the state list.
	 */
	public void setShoppingForm(ControlContainer arr, ControlContainer info,
			int  actorID, int  itemID) {
		((EquipDialogState) sceneRenderers[11]).fillLists(arr, info, actorID, itemID);
	}

	/**
	 * Builds a form of the virtual size that only paints through GameFormPainter. Unlike
	 * setGameForm, it attaches no event, key or paint listeners and no updater.
	 */
	public void showGameEngineForm() {
		gameForm = new Button(VWIDTH, VHEIGHT);
		gameForm.removeBasePaintEvent();
		gameForm.setPainter(new GameFormPainter(this));
		gameForm.showDialog();
	}

	public final Button getGameForm() {
		return gameForm;
	}

	public void setGameForm(Button form) {
		setGameForm(form, false);
	}

	/**
	 * The base paint event is removed first, then the listener objects created at construction are
	 * attached, so every form set here shares the same handlers.
	 */
	public void setGameForm(Button form, boolean canFocus) {
		gameForm = form;
		gameForm.removeBasePaintEvent();
		gameForm.addEventListener(eventListener);
		gameForm.addKeyListener(keyListener);
		gameForm.addPaintListener(paintListener);
		gameForm.setUpdater(new GameFormUpdater(this), canFocus);
	}

	/**
	 * The same listener is registered for all three event kinds.
	 */
	public void setGameMouseEventControl(Control ctrl) {
		ctrl.addEvent18(mouseEventListener);
		ctrl.addEvent17(mouseEventListener);
		ctrl.addEvent19(mouseEventListener);
	}

	public final void refreshUI() {
		if (uiAddin != null) {
			// Needs an active form; it is called on whatever form the UI add-in reports.
			uiAddin.getActiveForm().refresh();
		}
	}

	public void exitGameMessageBox() {
		application.showExitDialog();
	}

	public final void exitApplication() {
		application.finish();
	}

	public void notifyDestroyed() {
		application.finish();
	}

	public void show(String url){
		application.openUrl(url);
	}

	public void showAds(String name){
		application.sendToModule(name);
	}

	public void share() {
		application.share();
	}

	public void share(String info) {
		application.shareText(info);
	}

	public boolean push() {
		return false;
	}

	public boolean soundEnableOnEntry() {
		return application.isSoundEnabledOnEntry();
	}

	public void setSensorEventListener(int type, String cbfuncname) {
		// The sensor events of the given type reach the named JS function through a callback built
		// by the bridge.
		final SensorCallback lis = jsBridge.createSensorListener(cbfuncname);
		application.registerHandler(type, lis);
	}

	public void setExitGameCallback(String cbfuncname) {
		// null clears the callback. A name is only installed when none is set, so a second name is
		// ignored until the callback is first cleared with null.
		if (cbfuncname == null) {
			application.setExitCallback((EventCallback) null);
		} else if (application.getExitCallback() == null){
			final EventCallback lis = jsBridge.createEventCallback(cbfuncname);
			application.setExitCallback(lis);
		}
	}

	public void setJsChargeCallback(String cbfuncname) {
		// The shared billing callback used by the doCharge and watchIncentivizedAds overloads that
		// take no function name; it is null until this is called and again after dispose.
		chargeHandler = new JsBillingCallback(scriptEngine, cbfuncname);
	}

	public void doCharge(String chargeCode, String orderDetails,
			String appTxData, int iSegId, Object aiChargeObj) {
		// Non-renewable; the overload below passes the flag through.
		application.sendBillingRequest(chargeCode, orderDetails, appTxData,
				chargeHandler, iSegId, aiChargeObj, false);
	}

	public void doCharge(String chargeCode, String orderDetails,
			String appTxData, int iSegId, Object aiChargeObj, boolean renewable) {
		application.sendBillingRequest(chargeCode, orderDetails, appTxData,
				chargeHandler, iSegId, aiChargeObj, renewable);
	}

	public void doCharge(String chargeCode, String orderDetails,
			String appTxData, int iSegId, Object aiChargeObj, String cbfuncname) {
		// A callback just for this request; it does not replace the shared one set by
		// setJsChargeCallback.
		final BillingCallback lis = jsBridge.createBillingCallback(cbfuncname);
		application.sendBillingRequest(chargeCode, orderDetails, appTxData, lis, iSegId,
				aiChargeObj, false);
	}

	public boolean incentivizedAdIsReady(){
		return application.isBillingAvailable();
	}

	public boolean watchIncentivizedAds(String arg0, int arg1, Object arg2){
		return application.purchase(arg0, arg1, arg2, chargeHandler);
	}

	public boolean watchIncentivizedAds(String arg0, int arg1, Object arg2, String cbfuncname){
		final BillingCallback lis = jsBridge.createBillingCallback(cbfuncname);
		return application.purchase(arg0, arg1, arg2, lis);
	}

	public boolean watchIncentivizedAds(String arg0, int arg1, Object arg2, Object ...args){
		return application.purchaseWithArgs(arg0, arg1, arg2, chargeHandler, args);
	}

	public boolean watchIncentivizedAds(String arg0, int arg1, Object arg2, String cbfuncname, Object ...args){
		final BillingCallback lis = jsBridge.createBillingCallback(cbfuncname);
		return application.purchaseWithArgs(arg0, arg1, arg2, lis, args);
	}

	public void showInputDialog(String title, String defaultInput, String cbfuncname) {
		// The user's answer comes back through a callback that calls the named JS function.
		final NetCallback lis = jsBridge.createInputCallback(cbfuncname);
		application.sendRequest(title, defaultInput, lis);
	}

	public void showMessageBox(String text, String caption, String cbfuncname) {
		final EventCallback lis = jsBridge.createEventCallback(cbfuncname);
		application.showMessageDialog(text, caption, lis);
	}

	public void statisticalData(String eventName, String info) {

	}

	public void reportingData(String eventName, Object ...args){
		// The event and its arguments go to the Application's event tracking unchanged.
		application.trackEvent(eventName, args);
	}

	public void uploadRankingData(String rankingName, String playerName,
			String rankingData) {
		jsBridge.invoke(rankingData);
	}

	public void viewRankingData(String rankingName) {

	}

	public void uploadData(HashMap data, String rankingName, boolean needCallback) {
		jsBridge.invoke(rankingName);
	}

	public void getJSONArray(String cbfuncname, String tag) {
		jsBridge.createEventCallback(tag);
	}

	public String getPlayerName() {
		// Player identity is held by the resource updater, slot 11, which is assigned only after
		// hs_main has run.
		return netAddin.getPlayerName();
	}

	public void setPlayerName(String playerName) {
		netAddin.setPlayerName(playerName);
	}

	public String getPlayerUUID() {
		return netAddin.getPlayerUUID();
	}

	public void updateResource(String prompt, String inputBoxText,
			String callback) {
		new JsResourceUpdate(scriptEngine,prompt, inputBoxText, callback);
	}

	/** 重新启动脚本引擎并执行主脚本 */
	public void restart() {
		try {
			scriptEngine.dispose();
			scriptEngine.create();
			scriptEngine.initialize();
			scriptEngine.execute("hs_main", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getCustomProperties(Object type, Object input) {
		return application.callNative(input);
	}

	public Object getThirdpartyData(Object type, Object input) {
		return application.dispatchCallPair(type, input);
	}

	public Object invokeThirdpartyInterface(Object interfaceName, Object ...args) {
		return application.dispatchCall(interfaceName, args);
	}

	public final DeviceStorage getDeviceStorage() {
		// A new DeviceStorage for the Application's private directory is built on every call.
		return new DeviceStorage(application.getPrivateDir());
	}

	public String getAppPackageName() {
		return application.getPackageName();
	}

	public String getPlatform() {
		return Application.getPlatform().toString();
	}

	public String getLanguage() {
		return application.getLanguage();
	}

	public String getCountry() {
		return application.getCountry();
	}

	public boolean isNetworkAvailable() {
		// Uses Android's ConnectivityManager. getActiveNetworkInfo returns null when there is no
		// active network, which counts as unavailable.
		ConnectivityManager connMgr = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo!=null && networkInfo.isAvailable();
	}

	public long getRuntime() {
		return runtime;
	}

	public void saveRuntime() {
		// Needs initialize to have created the saver, and must not be called after dispose.
		saveManager.save();
	}

	public String getVersion() {
		return "v1.0.0.0381 build-2018.11.19";
	}

	private int screenWidth;
	private int screenHeight;
	private int VWIDTH;
	private int VHEIGHT;
	private float scaleX;
	private float scaleY;
	/**
	 * One state object per entry of the list in initialize; gamePaint updates and draws the entry
	 * at currentSceneIndex.
	 */
	private BaseState[] sceneRenderers;
	/**
	 * Package-visible so that enterActiveState and the helper task classes can read it.
	 */
	int currentSceneIndex;
	private int previousSceneIndex;
	private int nextSceneIndex;
	private Button gameForm;

	MouseInfo eventDispatcher = new MouseInfo();

	public boolean debugMode = false;

	private AnimationContext[]  addins;
	/**
	 * The state that was current before enterActiveState switched to state 1.
	 */
	public int G_pendingSceneIndex;

	private static final byte GAMELOADCLASS_SWITCH_MAP = 2;

	private byte gameLoadType;

	/** 存档加载 */
	GameLoadHandler gameLoadHandler;
	private ActionExecutor guideAddin;

	private TimerAddin timerAddin;

	long runtime = 0;

	/** ScriptAddin */
	private ScriptEngine scriptAddin;

	private GameData gameDataAddin;

	/** 网络插件 */
	private ResourceUpdater netAddin;

	private RuntimeSaver saveManager;
	/**
	 * Record id for the quick-save data kept with the ".fly" suffix, loaded in initialize and in
	 * setSuperSystemVariatesRecordID.
	 */
	private short superSystemRecordId = 0;
	/**
	 * Record id for game saves kept with the ".dragofly" suffix.
	 */
	short gameArchiveRecordId = 0;
	private int lastMouseX;
	private int lastMouseY;

	/**
	 * -1 in either field means no rotation has been set.
	 */
	short rotationDegrees = -1;
	double rotationRadians = -1;

	private UpdateUIHandler updateUIHandler;

	StageManager sceneAddin;
	private String[] strings;

	public int frameCount = 0;

	private BillingCallback chargeHandler;

	/**
	 * Task objects are created together with the engine and hold a reference to it.
	 */
	Runnable exitTask = new GoodsComparator(this);
	Runnable pendingTask = new PendingTask(this);

	@Deprecated
	public int getCurSceneId() {
		return sceneAddin.getCurSceneId();
	}

	@Deprecated
	public int getActorCount(int pmtID) {
		return sceneAddin.getActorCount(pmtID);
	}

	public BattleUnit getActor(int pmtID) {
		return sceneAddin.getActor(pmtID);
	}

	@Deprecated
	public BattleUnit getSceneActor(int id) {
		return sceneAddin.getSceneActor(id);
	}

	public void showTips(String key, final int value, final long a, final long b ,final long c, final long d, int dt) {
		// Passes no finish effect and -1 for the respawn copy.
		showTips(key, value, a, b,c,d, dt, null, -1);
	}

	public void showTips(String key, final int value, final long a, final long b ,final long c, final long d, int dt, final EffectFactoryBase finishEffect, final int copyforespawn) {
		// The long coordinates are cast to int, which keeps only their low 32 bits.
		FloatingTextManager.getInstance().show(key, (byte)0, value, (int)a, (int)b, (int)c, dt, finishEffect, copyforespawn);
	}

	public void showTips(String key, final int value, final long a, final long b, final long c, final long d, int dt, int inputAlpha, int blurLevel, int holdTime) {
		showTips(key, value, a, b, c, d, dt, inputAlpha, blurLevel, holdTime, null, -1);
	}

	public void showTips(String key, final int value, final long a, final long b ,final long c, final long d, int dt, int inputAlpha, int blurLevel, int holdTime, final EffectFactoryBase finishEffect, final int copyforespawn){
		// dt goes in the position where the 13-argument overload passes mode, and -1 goes where it
		// passes sprNo. Category 0 is used.
		FloatingTextManager.getInstance().addText(key, (byte)0, value, (int)a, (int)b,(int)c, (int)d, dt, -1 ,inputAlpha, blurLevel, holdTime, finishEffect, copyforespawn);
	}

	public void showTips(String key, final int value, final long a, final long b, final long c, final long d, final int mode, final int sprNo, final int inputAlpha, final int blurLevel, final int holdTime, final EffectFactoryBase finishEffect, final int copyforespawn) {
		FloatingTextManager.getInstance().addText(key, (byte)0, value, (int)a, (int)b, (int)c, (int)d, mode, sprNo, inputAlpha, blurLevel, holdTime, finishEffect, copyforespawn);
	}

	/**
	 * The only overload whose category byte is chosen by the caller; the others pass 0.
	 */
	public void showTips(String key, byte cat, int value, long a, long b, long c, long d, int mode, int sprNo, int inputAlpha, int blurLevel, int holdTime, EffectFactoryBase finishEffect, int copyforespawn) {
		FloatingTextManager.getInstance().addText(key, cat, value, (int)a, (int)b, (int)c, (int)d, mode, sprNo, inputAlpha, blurLevel, holdTime, finishEffect, copyforespawn);
	}

	/**
	 * Runnables posted by performSceneLoad after success or failure.
	 */
	Runnable sceneLoadedTask = new HeroRefreshTask(this);
	Runnable sceneLoadFailedTask = new SceneLoadFailedTask(this);

	/**
	 * Listeners are created once with this engine and shared by every form and control that
	 * setGameForm or setGameMouseEventControl set up.
	 */
	private InputListener mouseEventListener = new MouseEventHandler(this);

	private FormEventListener eventListener = new FormEventHandler(this);
	private KeyListener keyListener = new KeyEventHandler(this);
	private PaintListener paintListener = new PaintEventHandler(this);
	public final void refreshUpdateUI(BattleUnit effect,
			byte updateType, int index) {
		// A no-op until setJsNotifyUpdateUIEventHandler has created the handler.
		if (updateUIHandler != null) {
			updateUIHandler.refresh(effect, updateType, index);
		}
	}

	public void gamePause() {
		// gamePaint stops updating the current state while this is true, but still draws it.
		paused = true;
	}

	public void gameResume() {
		paused = false;
	}

	public void gameDispose() {
		sceneAddin.dispose();
		// Needs the UI-binding handler to exist.
		updateUIHandler.clearAll();
	}

	public void setJsNotifyUpdateUIEventHandler(String handler) {
		// Replaces the handler object, so bindings added to the previous one can no longer be
		// reached through this engine.
		updateUIHandler = new UpdateUIHandler(scriptEngine, handler);
	}

	public void removeUpdateUIHandler(BattleUnit effect, byte updateType,
			int index) {
		updateUIHandler.remove(effect, updateType, index);
	}

	public void removeUpdateUIHandler(short scriptID, byte updateType,
			int index) {
		updateUIHandler.remove(scriptID, updateType, index);
	}

	/**
	 * 清除所有关联的UI控件
	 */
	public void clearUpdateUIHandler(Control cmpnt) {
		updateUIHandler.clear(cmpnt);
	}
	/**
	 * 添加Update引擎（属性文本）
	 */
	public void addUpdateUITextHandler(Control cmpnt, BattleUnit effect,
			byte updateType, int index) {
		// Like every binding method below, this needs setJsNotifyUpdateUIEventHandler to have been
		// called first.
		updateUIHandler.add(effect, updateType, index,new TextBinding(cmpnt));
	}

	/**
	 * 添加Update引擎（属性文本）——针对脚本绑定
	 */
	public void addUpdateUITextHandler(Control cmpnt,
			short scriptID, byte updateType, int index) {
		updateUIHandler.add(scriptID, updateType, index,  new TextBinding(cmpnt));

	}

	/**
	 * 添加Update引擎（数值）
	 */
	public void addUpdateUIDigitalTextHandler(Control cmpnt,
			BattleUnit effect, byte updateType, int index, short digits) {

		updateUIHandler.add(effect, updateType, index,  new DigitalTextBinding(cmpnt, digits));
	}

	/**
	 * 用户自定义文本的更新
	 */
	public void setUpdateUIDigitalText(Control cmpnt,
			BattleUnit effect, byte updateType, int index,
			short updateValueType) {

		updateUIHandler.setDigitalText(cmpnt, effect, updateType, index, updateValueType);
	}

	/**
	 * 用户自定义文本的更新——针对脚本绑定
	 */
	public void setUpdateUIDigitalText(Control cmpnt,
			short scriptID, byte updateType, int index,
			short updateValueType) {

		updateUIHandler.setDigitalText(cmpnt, scriptID, updateType, index, updateValueType);
	}

	/**
	 * 添加UI控件的关联——针对脚本绑定
	 */
	public void addUpdateUIDigitalTextHandler(Control cmpnt,
			short scriptID, byte updateType, int index, short digits) {

		updateUIHandler.add(scriptID, updateType, index,  new DigitalTextBinding(cmpnt, digits));
	}

	/**
	 * 添加Update引擎（进度条）
	 * 可类型（属性）
	 */
	public ProgressBarBinding addUpdateProgressBarHandler(
			Gauge bar, BattleUnit effect, byte updateType, int index, int corewidth, int corecolor) {
		// The binding is returned so the caller can keep and adjust it after registration.
		ProgressBarBinding handler = new ProgressBarBinding(
				bar, corewidth, corecolor);
		updateUIHandler.add(effect, updateType, index, handler);
		return handler;
	}

	/**
	 * 添加Update引擎（进度条）
	 * 可类型（属性）——针对脚本绑定
	 */
	public ProgressBarBinding addUpdateProgressBarHandler(
			Gauge bar, short scriptID, byte updateType, int index, int corewidth, int corecolor) {
		ProgressBarBinding handler = new ProgressBarBinding(
				bar, corewidth, corecolor);
		updateUIHandler.add(scriptID, updateType, index, handler);
		return handler;
	}

	/**
	 * 添加Update引擎（进度条）
	 * 双重类型（属性）（有最大值影响的）
	 */
	public ProgressBarBinding addUpdateProgressBarHandler(
			Gauge bar, BattleUnit effectCurlimit, byte updateTypeCurlimit, int indexCurlimit, BattleUnit effectMaxlimit, byte updateTypeMaxlimit, int indexMaxlimit) {
		// The current-value source is the key the binding is registered under; the max source is
		// stored inside the binding itself.
		ProgressBarBinding handler = new ProgressBarBinding(bar, effectMaxlimit, updateTypeMaxlimit, indexMaxlimit);
		updateUIHandler.add(effectCurlimit, updateTypeCurlimit, indexCurlimit, handler);
		return handler;
	}

	/**
	 * 添加Update引擎（进度条）
	 * 双重类型（属性）（有最大值影响的）——针对脚本绑定
	 */
	public ProgressBarBinding addUpdateProgressBarHandler(
			Gauge bar, short scriptIDCurlimit, byte updateTypeCurlimit, int indexCurlimit, short scriptIDMaxlimit, byte updateTypeMaxlimit, int indexMaxlimit) {
		ProgressBarBinding handler = new ProgressBarBinding(bar, scriptIDMaxlimit, updateTypeMaxlimit, indexMaxlimit);
		updateUIHandler.add(scriptIDCurlimit, updateTypeCurlimit, indexCurlimit, handler);
		return handler;
	}

	/**
	 * 添加Update引擎（进度条）
	 * 三重类型（属性）（有最大值影响的，有公式计算组成的）
	 */
	public ProgressBarBinding addUpdateProgressBarHandler(
			Gauge bar,
			BattleUnit effectCurlimit, byte updateTypeCurlimit, int indexCurlimit,
			BattleUnit effectNaturelimit, byte updateTypeNaturelimit, int indexNaturelimit,
			BattleUnit effectMaxlimit, byte updateTypeMaxlimit, int indexMaxlimit) {
		// The natural and max sources go into the binding, and the current-value source is the
		// registration key.
		ProgressBarBinding handler = new ProgressBarBinding(
				bar, effectNaturelimit, updateTypeNaturelimit, indexNaturelimit, effectMaxlimit, updateTypeMaxlimit, indexMaxlimit);
		updateUIHandler.add(effectCurlimit, updateTypeCurlimit, indexCurlimit, handler);
		return handler;
	}

	/**
	 * 添加Update引擎（进度条）
	 * 三重类型（属性）（有最大值影响的，有公式计算组成的）——针对脚本绑定
	 */
	public ProgressBarBinding addUpdateProgressBarHandler(
			Gauge bar,
			short scriptIDCurlimit, byte updateTypeCurlimit, int indexCurlimit,
			short scriptIDNaturelimit, byte updateTypeNaturelimit, int indexNaturelimit,
			short scriptIDMaxlimit, byte updateTypeMaxlimit, int indexMaxlimit) {
		ProgressBarBinding handler = new ProgressBarBinding(
				bar, scriptIDNaturelimit, updateTypeNaturelimit, indexNaturelimit, scriptIDMaxlimit, updateTypeMaxlimit, indexMaxlimit);
		updateUIHandler.add(scriptIDCurlimit, updateTypeCurlimit, indexCurlimit, handler);
		return handler;
	}

	/**
	 * 设置加载场景JS回调方法
	 */
	public void setJsGameLoadEventHandler(String suc, String err, String prg) {
		// performSceneLoad passes this handler to the scene load; later calls replace it.
		gameLoadHandler = new JsGameLoadHandler(scriptEngine, suc, err, prg);
	}

	/**
	 * 游戏存档是否存在
	 */
	public boolean gameArchiveExist(int index) {
		StringBuilder sb = new StringBuilder();
		// For index 3 the path is "record/3.dragofly". The data file is checked first, and the
		// record store is queried only when that file is missing.
		sb.append("record/").append(index).append(".dragofly");
		boolean exist;
		if (AssetLoader.getDataFile(sb.toString()).exists()) {
			exist = true;
		} else {
			// getInstance selects the store by suffix before the static exists call; its return
			// value is not used.
			RecordStorage.getInstance(".dragofly");
			exist = RecordStorage.exists(index);
		}
		return exist;
	}

	/*
	 * 删除存档
	 */
	public boolean deleteGameArchive(int recordID) {
		// The record is deleted before the cached file. Any exception returns false, and if the
		// record delete throws, the file is not touched.
		boolean success = true;
		try {
			RecordStorage.getInstance(".dragofly");
			RecordStorage.delete(recordID);

			StringBuilder sb = new StringBuilder();
			sb.append("record/").append(recordID).append(".dragofly");
			AssetLoader.deleteCacheFile(sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}

		return success;
	}


	/**
	* 将快速存档文件删除
	*/
	public boolean deleteSuperSystemVariate(int recordID){
		// Same steps as deleteGameArchive, but with the ".fly" suffix used for quick-save data.
		boolean success = true;
		try {
			RecordStorage.getInstance(".fly");
			RecordStorage.delete(recordID);

			StringBuilder sb = new StringBuilder();
			sb.append("record/").append(recordID).append(".fly");
			AssetLoader.deleteCacheFile(sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			success = false;
		}
		return success;
	}

	public boolean saveGameArchive() {
		// -1 is passed as the slot.
		return saveGameArchive(-1);
	}

	public boolean saveGameArchive(int slot) {
		return sceneAddin.getSceneHolder().save(gameArchiveRecordId, slot, ".dragofly");
	}

	public boolean saveSuperSystemVariates() {

		return sceneAddin.getSceneHolder().save(superSystemRecordId, -1, ".fly");
	}

	public void setGameArchiveRecordID(short value) {
		// Listeners are notified only when the id actually changes: setting 2 twice notifies them
		// once.
		if (gameArchiveRecordId != value) {
			gameArchiveRecordId = value;
			for (PersistentRecord listener : (List<PersistentRecord>) listeners) {
				listener.onRecordChanged();
			}
		}
	}

	public short getGameArchiveRecordID() {
		return gameArchiveRecordId;
	}

	public void setSuperSystemVariatesRecordID(short value){
		superSystemRecordId = value;
		// System variables are reset before the new record loads; the load runs even when the id
		// is unchanged.
		gameDataAddin.resetSystemVariables();
		sceneAddin.getSceneHolder().load(superSystemRecordId, -1, ".fly");
	}

	public short getSuperSystemVariatesRecordID(){
		return superSystemRecordId;
	}

	public boolean equalUUID(String uuId) {
		String localUuid = getPlayerUUID();
		// Only the text before the first '#' of the local UUID is compared as a prefix. With local
		// "abc#1", an argument "abc-9" matches; without a '#', the whole local UUID is the prefix.
		String[] uuids = localUuid.split("#");
		localUuid = uuids[0];
		return uuId.startsWith(localUuid);
	}
}
