/*
 * Reads a target-dependent action and, when applied, chooses which unit or units supply the value,
 * then runs BitFlags.execute once for each chosen unit. With useConstant the stored int is the
 * value; otherwise resolveValue computes it from the chosen unit using rangeType and rangeEnd.
 */
package com.talrenia.hedgehog.game.world.event;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import com.talrenia.hedgehog.util.BitFlags;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Target dependent effect
 */

public final class Targeted extends Effect {

	private byte actionType;

	private short amount;

	private byte mode;

	private boolean single;

	private short rangeStart;

	private byte rangeType;

	private short rangeEnd;

	private boolean useConstant;

	private int constantValue;

	@Override
	public final void load(DataInputStream in) throws IOException {
		actionType = in.readByte();
		amount = in.readShort();
		mode = in.readByte();

		// This flag decides the record layout: either one int follows, or single, rangeStart,
		// rangeType and rangeEnd; the fields not read keep their defaults.
		useConstant = in.readBoolean();

		if (useConstant) {
			constantValue = in.readInt();
		} else {
			single = in.readBoolean();
			rangeStart = in.readShort();
			rangeType = in.readByte();
			rangeEnd = in.readShort();
		}
	}

	@Override
	public final void apply(BattleUnit source, BattleUnit target) {
		if (useConstant) {
			// No value provider is needed, because applyTo then uses constantValue.
			applyTo(null, target);
		} else if (!single) {
			// If resolveTarget finds no unit, the source itself is used; otherwise the source's
			// resolveReplace result is used.
			BattleUnit element = resolveTarget(source, rangeStart, rangeType);

			if (element == null) {
				element = source;
			} else {
				element = source.resolveReplace(element);
			}

			// A NullEffect result makes the action run once for each of the source's children.
			if (element instanceof NullEffect) {
				final List list = source.getChildren();

				for (int i = 0, length = source.getChildCount(); i < length; i++) {
					applyTo((BattleUnit) list.get(i), target);
				}
			} else {
				applyTo(element, target);
			}
		} else {
			// With single set, the source itself supplies the value.
			applyTo(source, target);
		}
	}

	/**
	 * apply action to specified element
	 * 
	 * @param source
	 *            source action
	 * @param target
	 *            target of action
	 */
	private void applyTo(BattleUnit source, BattleUnit target) {
		int data;

		if (useConstant) {
			data = constantValue;
		} else {
			data = resolveValue(source, rangeType, rangeEnd);
		}

		// these action types run without a target
		if (actionType == 3
				|| actionType == 4
				|| actionType == 6
				|| actionType == 7) {
			BitFlags.execute(null, actionType, amount, data, mode);
		} else {
			BitFlags.execute(target, actionType, amount, data, mode);
		}
	}
}
