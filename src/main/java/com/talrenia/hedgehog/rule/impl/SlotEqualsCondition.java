/*
 * Holds when entry 9 of an actor's states array equals a short read from the stream. load consumes
 * five bytes: the actor id, the expected value and one trailing byte.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class SlotEqualsCondition extends Condition
{

	private short stateId;
	private short expected;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.expected = stream.readShort();
		// trailing byte is read but not used
		stream.readByte();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		// The slot index is fixed at 9 and not read from the stream. The short expected is
		// promoted to int for a plain equality test.
		return (getActor(((BattleUnit) state).getBattleField(), this.stateId).states[9] == this.expected);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
