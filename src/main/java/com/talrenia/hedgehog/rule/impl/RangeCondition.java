/*
 * Computes a value from two operands and compares it with a third. check evaluates the first
 * operand through evaluateOperand and combines it with the second through Bounds.compute and
 * firstOp. It then passes that result, op and the third operand to Bounds.compare. The second and
 * third operands are each either an actor reference (id, kind, index) or an int constant, chosen
 * by a boolean read from the stream.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class RangeCondition extends Condition
{

	private short firstId;
	private byte firstKind;
	private short firstIndex;
	private byte firstOp;
	private boolean hasSecond;
	private short secondId;
	private byte secondKind;
	private short secondIndex;
	private int secondConst;
	private byte op;
	private boolean hasThird;
	private short thirdId;
	private byte thirdKind;
	private short thirdIndex;
	private int thirdConst;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.firstId = stream.readShort();
		this.firstKind = stream.readByte();
		this.firstIndex = stream.readShort();
		this.firstOp = stream.readByte();
		this.hasSecond = stream.readBoolean();
		// The flag sets the record length: a reference takes 5 bytes (short, byte, short) and a
		// constant takes 4 (int), so every later read depends on this branch.
		if (this.hasSecond)
		{
			this.secondId = stream.readShort();
			this.secondKind = stream.readByte();
			this.secondIndex = stream.readShort();
		}
		else
		{
			// load sets only one of the reference fields or the constant and leaves the other
			// untouched; check reads the same flag and uses only the one that was set.
			this.secondConst = stream.readInt();
		}
		this.op = stream.readByte();
		this.hasThird = stream.readBoolean();
		if (this.hasThird)
		{
			this.thirdId = stream.readShort();
			this.thirdKind = stream.readByte();
			this.thirdIndex = stream.readShort();
		}
		else
		{
			this.thirdConst = stream.readInt();
		}
	}

	@Override
	public final boolean check(ScriptState state)
	{
		Level level = ((BattleUnit) state).getBattleField();
		int firstValue = evaluateOperand(level, this.firstId, this.firstKind, this.firstIndex);
		// The second and third operands are evaluated before the comparison, and only when they
		// are references; a constant operand is used as read.
		int secondValue = this.hasSecond ?
				evaluateOperand(level, this.secondId, this.secondKind, this.secondIndex) :
				this.secondConst;
		int thirdValue = this.hasThird ?
				evaluateOperand(level, this.thirdId, this.thirdKind, this.thirdIndex) :
				this.thirdConst;
		// For example, with firstValue 10, secondValue 3 and thirdValue 13, Bounds.compare
		// receives compute(10, firstOp, 3) on the left and 13 on the right under op.
		return Bounds.compare(Bounds.compute(firstValue, this.firstOp, secondValue), this.op, thirdValue);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
