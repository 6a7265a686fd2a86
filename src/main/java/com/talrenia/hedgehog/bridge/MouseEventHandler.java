package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.InputListener;
import com.talrenia.ui.control.MouseInfo;

/**
 * Touches on a game control become the engine's mouse state, which the event scripts test.
 */
final class MouseEventHandler implements InputListener {
	final GameEngine engine;

	MouseEventHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		MouseInfo info = (MouseInfo) args[1];
		engine.eventDispatcher.set(info.getX(), info.getY(), info.getMouseType());
	}
}
