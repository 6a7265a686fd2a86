package com.talrenia.hedgehog.bridge;

/**
 * The engine's exit task: saves the runtime and leaves the application.
 */
final class GoodsComparator implements Runnable {
	final GameEngine owner;

	GoodsComparator(GameEngine owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.saveRuntime();
		owner.exitApplication();
	}
}
