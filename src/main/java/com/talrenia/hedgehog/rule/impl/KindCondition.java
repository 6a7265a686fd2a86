package com.talrenia.hedgehog.rule.impl;

import com.talrenia.hedgehog.anim.LocalizedText;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Holds when the misc text entry at stateId has a level equal to kind; the script state is never
 * consulted.
 */
public class KindCondition extends Condition
{

	private short stateId;
	private byte kind;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.kind = stream.readByte();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		return (((LocalizedText) this.gameData.getMiscDatas()[this.stateId]).getLevel() == this.kind);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
