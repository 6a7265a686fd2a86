/*
 * Compares one entry of an actor's unifiedCustomData array with an int constant. load reads the
 * actor id, a short array index, an operator byte and the operand. check resolves the actor on the
 * running unit's battlefield and passes the selected entry to Bounds.compare.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class ArrayValueCondition extends Condition
{

	private short stateId;
	private short arrayIndex;
	private byte operator;
	private int operand;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.arrayIndex = stream.readShort();
		this.operator = stream.readByte();
		this.operand = stream.readInt();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		// The short arrayIndex is used unchecked, so a value outside unifiedCustomData throws
		// ArrayIndexOutOfBoundsException.
		return Bounds.compare(
				getActor(((BattleUnit) state).getBattleField(), this.stateId).unifiedCustomData[this.arrayIndex],
				this.operator,
				this.operand);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
