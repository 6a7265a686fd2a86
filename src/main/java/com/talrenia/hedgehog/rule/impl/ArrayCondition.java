/*
 * Compares one entry of an actor's properties array with an int constant. The actor id, byte
 * index, operator and operand are read in that order. check resolves the actor through getActor on
 * the running unit's battlefield and calls Bounds.compare on the entry.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class ArrayCondition extends Condition
{

	private short stateId;
	/**
	 * A byte index spans -128 to 127, and negative values throw ArrayIndexOutOfBoundsException
	 * when check reads properties.
	 */
	private byte index;
	private byte operator;
	private int operand;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.index = stream.readByte();
		this.operator = stream.readByte();
		this.operand = stream.readInt();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		return Bounds.compare(getActor(((BattleUnit) state).getBattleField(), this.stateId).properties[this.index],
				this.operator,
				this.operand);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
