/*
 * Passes a kind byte, an id byte and an expected boolean to ByteFlagMatcher and returns its
 * answer, ignoring the script state.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.core.ByteFlagMatcher;

import java.io.DataInputStream;
import java.io.IOException;

public class PlayerStateCondition extends Condition
{

	private byte kind;
	private byte id;
	private boolean expected;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		// The stream stores id before kind, the reverse of the argument order in check. Both are
		// single bytes, so swapping these reads would raise no error at load.
		this.id = stream.readByte();
		this.kind = stream.readByte();
		this.expected = stream.readBoolean();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		return ByteFlagMatcher.matches(this.kind, this.id, this.expected);
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
