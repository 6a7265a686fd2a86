package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.KeyListener;

/**
 * A key code sent to the game form counts as a key press of the engine.
 */
final class KeyEventHandler implements KeyListener {
	final GameEngine engine;

	KeyEventHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		if (args[1] instanceof Number) {
			engine.keyPressed(((Number) args[1]).intValue());
		}
	}
}
