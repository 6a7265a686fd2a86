/*
 * Compares the value of an entry in the inherited gameData task table with a byte constant. load
 * reads the short table index, the operator and a one-byte operand. check casts the entry to
 * ItemAttribute and passes its value to Bounds.compare, ignoring the script state.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.anim.ItemAttribute;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueMatchCondition extends Condition
{

	private short index;
	private byte operator;
	private byte operand;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.index = stream.readShort();
		this.operator = stream.readByte();
		// The operand is a signed byte, so constants in the stream range from -128 to 127.
		this.operand = stream.readByte();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		return Bounds.compare(((ItemAttribute) this.gameData.getTasks()[this.index]).getValue(), this.operator,
				this.operand);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
