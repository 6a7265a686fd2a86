package com.talrenia.hedgehog.game;

import android.os.Handler;

import com.talrenia.core.event.EventData;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.engine.graphics.Canvas;
import com.talrenia.engine.io.AppConfig;
import com.talrenia.sheep.entry.Application;
import com.talrenia.thirdparty.call.ThirdpartyException;

/**
 * The game activity: the engine host Application with its hooks, and the members the platform
 * layer overrides. Application holds the defaults of the billing, dialog, share and QR members.
 */
public abstract class Game extends Application {
	private EventCallback exitCallback;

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

	// The paint, input, viewport and event hooks reach the engine, which joins them.
	@Override
	public void onMessage(Canvas canvas) {
	}

	@Override
	public void applyViewport(float x, float y, float width, float height) {
	}

	@Override
	public void onTouchDown(int pointer, int x, int y) {
	}

	@Override
	public void onTouchUp(int pointer, int x, int y) {
	}

	@Override
	public void onTouchDragged(int pointer, int x, int y) {
	}

	@Override
	public void onEvent(EventData data) {
	}

	@Override
	public void onKeyPressed(int keyCode) {
	}

	@Override
	public void onKeyReleased(int keyCode) {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void dispose() {
	}

	// Members the platform layer supplies.
	public abstract Object wrapObject(Object value);

	public abstract void startGame();

	public abstract Handler getHandler();

	public final void setExitCallback(EventCallback callback) {
		this.exitCallback = callback;
	}

	public final EventCallback getExitCallback() {
		return this.exitCallback;
	}
}
