package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.PaintEvent;
import com.talrenia.ui.control.PaintListener;

/**
 * Paints the game into a form the script supplies (setGameForm).
 */
final class PaintEventHandler implements PaintListener {
	final GameEngine engine;

	PaintEventHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		engine.gamePaint(args[0], (PaintEvent) args[1]);
	}
}
