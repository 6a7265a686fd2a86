package com.talrenia.hedgehog.bridge;

import com.talrenia.ui.control.ActionCallback;

/**
 * When the dialog shown before a map switch closes, the game form comes back and the switch runs.
 */
final class SceneSwitchHandler implements ActionCallback {
	final GameEngine owner;
	final int mapID;
	final short x;
	final short y;
	final byte flag;

	SceneSwitchHandler(GameEngine owner, int mapID, short x, short y, byte flag) {
		this.owner = owner;
		this.mapID = mapID;
		this.x = x;
		this.y = y;
		this.flag = flag;
	}

	@Override
	public final void dispatch(Object... args) {
		owner.getGameForm().showDialog();
		new Thread(new SwitchGameLoadTask(owner, mapID, x, y, flag)).start();
	}
}
