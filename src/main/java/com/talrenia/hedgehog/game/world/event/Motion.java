/*
 * Reads a motion record and, when applied, works out a start and an end value, each taken from the
 * source's customData or from the stored number, then registers them on the target through
 * addSkill.
 */
package com.talrenia.hedgehog.game.world.event;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Effect for move unit
 */

public final class Motion extends Effect {
	private short objectId;

	private byte axis;

	private int speed;

	private short startIndex;

	private int endIndex;

	private boolean snap;

	@Override
	public final void load(DataInputStream in) throws IOException {
		objectId = in.readShort();
		axis = in.readByte();
		speed = in.readInt();
		startIndex = in.readShort();
		endIndex = in.readInt();
		snap = in.readBoolean();
	}

	@Override
	public final void apply(BattleUnit source, BattleUnit target) {
		// A non-negative index reads source.customData at that index; a negative one is negated,
		// so startIndex -5 gives 5 and startIndex 2 gives customData[2], cast to short.
		final short start = (short) ((startIndex >= 0)
				? source.customData[startIndex] : -startIndex);
		final int end = (endIndex >= 0) ? source.customData[endIndex]
				: -endIndex;

		// Without snap, -32768, the smallest short, is passed in place of the source's priority
		// level.
		target.addSkill(objectId, source, speed, start, end,
				snap ? source.getPriorityLevel() : (short) -32768);
	}
}
