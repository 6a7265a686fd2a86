/*
 * Compares two values taken from the battlefield with each other rather than with a constant. load
 * reads two operand descriptors (actor id, kind byte, index), with the operator byte between them.
 * check resolves each descriptor through evaluateOperand on the running unit's level and passes
 * both results to Bounds.compare, with the first operand on the left.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class CombinedCondition extends Condition
{

	private short firstId;
	private byte firstKind;
	private short firstIndex;
	private byte op;
	private short secondId;
	private byte secondKind;
	private short secondIndex;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		// The stream record is 11 bytes: short, byte, short, byte, short, byte, short. These reads
		// must stay in this order.
		this.firstId = stream.readShort();
		this.firstKind = stream.readByte();
		this.firstIndex = stream.readShort();
		this.op = stream.readByte();
		this.secondId = stream.readShort();
		this.secondKind = stream.readByte();
		this.secondIndex = stream.readShort();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		Level level = ((BattleUnit) state).getBattleField();
		// Both operands are evaluated, first then second, before the comparison runs, so
		// evaluateOperand is always called twice per check.
		int firstValue = evaluateOperand(level, this.firstId, this.firstKind, this.firstIndex);
		int secondValue = evaluateOperand(level, this.secondId, this.secondKind, this.secondIndex);
		return Bounds.compare(firstValue, this.op, secondValue);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
