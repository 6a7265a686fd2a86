package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.ActionCallback;

/**
 * Runs with each paint of a script-supplied game form and keeps the top form's layout current.
 */
final class GameFormUpdater implements ActionCallback {
	final GameEngine engine;

	GameFormUpdater(GameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void dispatch(Object... args) {
		engine.refreshUI();
	}
}
