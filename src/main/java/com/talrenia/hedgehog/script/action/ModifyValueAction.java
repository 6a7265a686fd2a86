/*
 * A script instruction that updates one system variable. It combines the variable's current value
 * with two operands through BitFlags.apply, using the loaded operation code.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class ModifyValueAction extends Instruction {

	private short	index;
	private byte	op;
	private int		p_value_1;
	private int		p_value_2;

	@Override
	public final void load(DataInputStream dat) throws IOException {
		this.index = dat.readShort();
		this.op = dat.readByte();
		this.p_value_1 = dat.readInt();
		this.p_value_2 = dat.readInt();
	}

	@Override
	public final byte execute(ScriptState state) {
		try {
			// An index out of range or a variable of another type throws an exception. That
			// exception is printed and swallowed, and the instruction still returns 0.
			SystemVariable var = (SystemVariable) this.gameData.getSystemVariables()[this.index];
			var.setValue(BitFlags.apply(this.op, var.getValue(), this.p_value_1, this.p_value_2));
		} catch (Exception expt) {
			expt.printStackTrace();
		}
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
