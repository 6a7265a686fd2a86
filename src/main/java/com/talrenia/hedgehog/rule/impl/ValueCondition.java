/*
 * Compares one of an actor's values with a short constant. load reads the actor id, a byte index,
 * the operator and a short operand. check resolves the actor on the running unit's battlefield,
 * picks where the value comes from by index, and then calls Bounds.compare.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueCondition extends Condition
{

	private short stateId;
	/**
	 * A negative byte index takes the states branch in check and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private byte index;
	private byte operator;
	private short operand;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.index = stream.readByte();
		this.operator = stream.readByte();
		// The operand is a short here, unlike the int operand in ArrayCondition, so this stream
		// record is six bytes.
		this.operand = stream.readShort();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		BattleUnit unit = getActor(((BattleUnit) state).getBattleField(), this.stateId);
		// Indices below 17 read the states array directly; 17 and above go through getDataValue with
		// 0 as its first argument.
		return this.index < 17 ?
				Bounds.compare(unit.states[this.index], this.operator, this.operand) :
				Bounds.compare(unit.getDataValue(0, this.index), this.operator, this.operand);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
