package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.Handler;
import com.talrenia.ui.control.PaintEvent;

/**
 * The painter of the engine's own full-screen form: each paint runs the game's frame.
 */
final class GameFormPainter implements Handler {
	final GameEngine engine;

	GameFormPainter(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		engine.gamePaint(args[0], (PaintEvent) args[1]);
	}
}
