package com.talrenia.hedgehog.bridge;

/**
 * Goes back to the state that was current before the event script took over.
 */
final class PendingTask implements Runnable {
	final GameEngine owner;

	PendingTask(GameEngine owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.setSceneIndex(owner.G_pendingSceneIndex);
	}
}
