/*
 * Parses a condition that names two actors by short id, with one byte between them in the stream.
 * At check time it resolves both ids against the battlefield of the running unit.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class ActionCondition extends Condition
{

	private short firstId;
	private short secondId;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		// The reads must follow the stream layout of short, byte, short, five bytes in all;
		// reading in another order misaligns every read that follows.
		this.firstId = stream.readShort();
		// separator byte is read but not used
		stream.readByte();
		this.secondId = stream.readShort();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		// The script state is cast to BattleUnit, so this condition must be checked with a unit as
		// its state; any other ScriptState throws ClassCastException.
		Level level = ((BattleUnit) state).getBattleField();
		// both actors are looked up, but the condition never holds
		getActor(level, this.firstId);
		getActor(level, this.secondId);
		return false;
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
