package com.talrenia.hedgehog.engine.action;

import com.talrenia.hedgehog.animation.AnimFrame;

/**
 * The cell an action is showing; its flag byte marks the cells that frame flag watchers wait for.
 */
public final class ActionFrame {
	private AnimFrame cell;

	public void setCell(AnimFrame cell) {
		this.cell = cell;
	}

	public byte getFlag() {
		return this.cell.getFlags();
	}
}
