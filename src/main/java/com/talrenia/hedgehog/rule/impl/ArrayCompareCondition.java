/*
 * Compares one entry of an actor's customData array with a constant. load reads the actor id, a
 * short index, an operator byte and an int operand. check resolves the actor on the running unit's
 * battlefield, then passes that entry, the operator and the operand to Bounds.compare.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class ArrayCompareCondition extends Condition
{

	private short stateId;
	private short index;
	private byte operator;
	private int operand;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.index = stream.readShort();
		this.operator = stream.readByte();
		this.operand = stream.readInt();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		// The short index is not range-checked here, so an index past the end of customData, or a
		// negative one, throws ArrayIndexOutOfBoundsException.
		return Bounds.compare(getActor(((BattleUnit) state).getBattleField(), this.stateId).customData[this.index],
				this.operator,
				this.operand);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
