package com.talrenia.hedgehog.bridge;

/**
 * Switches the running game to another map, placing the hero at x, y facing flag.
 */
final class SwitchGameLoadTask implements Runnable {
	final GameEngine owner;
	final int mapID;
	final short x;
	final short y;
	final byte flag;

	SwitchGameLoadTask(GameEngine owner, int mapID, short x, short y, byte flag) {
		this.owner = owner;
		this.mapID = mapID;
		this.x = x;
		this.y = y;
		this.flag = flag;
	}

	@Override
	public final void run() {
		owner.performSceneLoad(mapID, x, y, flag);
	}
}
