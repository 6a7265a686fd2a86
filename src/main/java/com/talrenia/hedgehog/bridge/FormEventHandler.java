package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.FormEventListener;
import com.talrenia.ui.control.GraphicsContext;

/**
 * The back key on the game form is the request to leave the game: the script's exit callback, if
 * it set one, else the exit dialog.
 */
final class FormEventHandler implements FormEventListener {
	final GameEngine engine;

	FormEventHandler(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		if (args[1] == GraphicsContext.CANCEL) {
			engine.application.exitRequested();
		}
	}
}
