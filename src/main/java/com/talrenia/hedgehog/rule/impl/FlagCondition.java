/*
 * Tests a single bit of an actor's flags against an expected boolean. bitIndex selects which flag
 * set is used: values below 32 go to checkFlag with mask 1 << bitIndex, and 32 and up go to
 * hasDefenseFlag with the index shifted down by 32.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagCondition extends Condition
{

	private short stateId;
	private byte bitIndex;
	private boolean expected;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.bitIndex = stream.readByte();
		this.expected = stream.readBoolean();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		BattleUnit unit = getActor(((BattleUnit) state).getBattleField(), this.stateId);
		// A negative byte also takes this branch. Java masks shift distances to five bits, so -1
		// yields 1 << 31.
		if (this.bitIndex < 32)
		{
			// The condition holds exactly when the flag state equals expected, so expected false
			// tests for a cleared bit.
			if (unit.checkFlag(1 << this.bitIndex) != this.expected)
			{
				return false;
			}
			return true;
		}
		// For example, bitIndex 35 gives mask 1 << 3 = 8. Indices of 64 and above wrap through the
		// same five-bit masking, so 64 tests bit 0.
		if (unit.hasDefenseFlag(1 << (this.bitIndex - 32)) != this.expected)
		{
			return false;
		}
		return true;
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
