/*
 * Reads three ints in load and, in apply, hands them unchanged to the target's
 * removeEffectsInRange; the source unit is not used. Effect.readEffects creates this class for
 * type byte 2 and calls load right after.
 */
package com.talrenia.hedgehog.game.world.event;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Effect with counter
 */

public final class CounterEffect extends Effect {

	private int firstValue;

	private int secondValue;

	private int thirdValue;

	@Override
	public final void load(DataInputStream in) throws IOException {
		// Three ints, passed to removeEffectsInRange in the order read.
		firstValue = in.readInt();
		secondValue = in.readInt();
		thirdValue = in.readInt();
	}

	@Override
	public final void apply(BattleUnit source, BattleUnit target) {
		target.removeEffectsInRange(firstValue, secondValue, thirdValue);
	}
}
