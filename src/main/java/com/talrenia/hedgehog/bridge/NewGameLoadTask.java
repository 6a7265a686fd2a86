package com.talrenia.hedgehog.bridge;

/**
 * Loads a new game's first scene off the frame thread; the outcome reaches the load handler on
 * the frame thread.
 */
final class NewGameLoadTask implements Runnable {
	final GameEngine owner;
	final int mapID;
	final int entryPoint;

	NewGameLoadTask(GameEngine owner, int mapID, int entryPoint) {
		this.owner = owner;
		this.mapID = mapID;
		this.entryPoint = entryPoint;
	}

	@Override
	public final void run() {
		if (GameEngine.loadScene(owner, mapID, entryPoint, false, owner.gameLoadHandler, 1.0f)) {
			owner.application.postRunnable(owner.sceneLoadedTask);
		} else {
			owner.application.postRunnable(owner.sceneLoadFailedTask);
		}
	}
}
