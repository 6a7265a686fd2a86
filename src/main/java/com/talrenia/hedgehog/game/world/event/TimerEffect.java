package com.talrenia.hedgehog.game.world.event;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Effect for second timer
 */

public final class TimerEffect extends Effect {

	private int firstValue;

	private int secondValue;

	private int thirdValue;

	@Override
	public final void load(DataInputStream in) throws IOException {
		// Three ints, passed to removeSkillsInRange in the order read.
		firstValue = in.readInt();
		secondValue = in.readInt();
		thirdValue = in.readInt();
	}

	@Override
	public final void apply(BattleUnit source, BattleUnit target) {
		target.removeSkillsInRange(firstValue, secondValue, thirdValue);
	}
}
