/*
 * A script instruction that updates one customData slot of an actor on the current unit's battle
 * field. It combines the slot's current value with one operand through BitFlags.apply.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class SetAttributeAction extends Instruction {

	private short	actorIndex;
	private short	slot;
	private byte	op;

	private int		operand;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.actorIndex = dat.readShort();
		this.slot = dat.readShort();
		this.op = dat.readByte();
		this.operand = dat.readInt();

	}

	@Override
	public final byte execute(ScriptState state) {
		// actorIndex is resolved against the battle field of the unit that runs the script, not
		// against a global list.
		BattleUnit object = getActor(((BattleUnit) state).getBattleField(), this.actorIndex);

		// The result replaces the slot's value in place. The slot must lie within customData, or
		// the array access throws.
		object.customData[this.slot] = BitFlags.apply(this.op, object.customData[this.slot], this.operand);

		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
