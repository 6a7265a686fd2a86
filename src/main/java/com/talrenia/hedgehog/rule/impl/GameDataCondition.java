/*
 * Compares a global system variable with a constant. load reads a short index, an operator byte
 * and an int operand. check fetches the variable at that index from the game data addin, reached
 * through the GameApi singleton, and passes its value to Bounds.compare; the ScriptState argument
 * is ignored.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class GameDataCondition extends Condition
{

	private short dataIndex;
	private byte operator;
	private int operand;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.dataIndex = stream.readShort();
		this.operator = stream.readByte();
		this.operand = stream.readInt();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		// Each entry is cast to SystemVariable, and the index is not bounds-checked here.
		return Bounds.compare(
				((SystemVariable) GameApi.getInstance().getGameDataAddin().getSystemVariables()[this.dataIndex]).getValue(),
				this.operator,
				this.operand);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
