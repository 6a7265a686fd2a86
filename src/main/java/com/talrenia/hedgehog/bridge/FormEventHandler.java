package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.FormEventListener;
import com.talrenia.ui.control.GraphicsContext;

/**
 * The back key on the game form asks whether to leave the game.
 */
final class FormEventHandler implements FormEventListener {
	final GameEngine engine;

	FormEventHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		if (args[1] == GraphicsContext.CANCEL) {
			engine.exitGameMessageBox();
		}
	}
}
