package com.talrenia.hedgehog.bridge;

/**
 * Tells the load handler that the scene could not be loaded (code -1).
 */
final class SceneLoadFailedTask implements Runnable {
	final GameEngine owner;

	SceneLoadFailedTask(GameEngine owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.gameLoadHandler != null) {
			owner.gameLoadHandler.onResult(-1);
		}
	}
}
