package com.talrenia.hedgehog.game;

import com.talrenia.hedgehog.animation.AnimationBank;

import java.io.IOException;

/**
 * Add-in that owns an animation bank and loads sequences into it by id.
 */
public abstract class GameDataBase extends AnimationContext {

	protected AnimationBank animationBank;

	public AnimationBank getAnimationBank() {
		return animationBank;
	}

	public void setAnimationBank(AnimationBank bank) {
		this.animationBank = bank;
	}

	/** Loads sequence id of the bank from the table path; false when there is no bank or it fails. */
	public boolean loadAnimationBank(String table, short id) {
		if (animationBank == null) {
			return false;
		}
		try {
			animationBank.loadSequence(table, id);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public abstract boolean loadAnimation(short id);
}
