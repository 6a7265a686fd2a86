/*
 * Reads a sound record and, when applied, adds an effect to the target with the stored id,
 * duration and relative flag, plus one value taken from the source.
 */
package com.talrenia.hedgehog.game.world.event;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Effect for sound
 */

public final class Sound extends Effect {

	private short effectId;

	private boolean relative;

	private int duration;

	private short sourceIndex;

	@Override
	public final void load(DataInputStream in) throws IOException {
		effectId = in.readShort();
		relative = in.readBoolean();
		duration = in.readInt();
		sourceIndex = in.readShort();
	}

	@Override
	public final void apply(BattleUnit source, BattleUnit target) {
		// A non-negative sourceIndex reads source.customData at that index; a negative one is
		// negated, so -3 gives 3; either result is cast to short.
		final short nesxt = (short) ((sourceIndex >= 0) ? source.customData[sourceIndex]
				: -sourceIndex);
		target.addEffect(effectId, source, duration, relative, nesxt);
	}
}
