/*
 * A script instruction that updates one base-info value of an actor on the current battle field.
 * It combines the current value with an operand and a mask through BitFlags.apply.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class SetSpriteAction extends Instruction {

	private short	actorIndex;
	private byte	slot;
	private byte	op;
	private int		operand;
	private int		mask;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.actorIndex = dat.readShort();
		this.slot = dat.readByte();
		this.op = dat.readByte();
		this.operand = dat.readInt();
		this.mask = dat.readInt();
	}

	@Override
	public final byte execute(ScriptState state) {
		BattleUnit object = getActor(((BattleUnit) state).getBattleField(), this.actorIndex);

		// The current value is read from data group 0 at the loaded slot.
		int baseInfo = object.getDataValue(0, this.slot);
		// The result is narrowed to short, so only its low 16 bits are kept. For example, 70000 is
		// stored as 4464.
		object.setBaseInfo(this.slot, (short)BitFlags.apply(this.op, baseInfo, this.operand, this.mask));

		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
