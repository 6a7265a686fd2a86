/*
 * Asks an actor whether it handles the current mouse event and matches that answer against an
 * expected boolean. check reads the event dispatcher from GameApi. Only when the dispatcher exists
 * and reports mouse type 0 does it resolve the actor and call handleMouse.
 */
package com.talrenia.hedgehog.rule.impl;

import com.talrenia.ui.control.MouseInfo;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Condition;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

public class MouseTypeCondition extends Condition
{

	private short stateId;
	private boolean expected;

	@Override
	public final void load(DataInputStream stream) throws IOException
	{
		this.stateId = stream.readShort();
		this.expected = stream.readBoolean();
	}

	@Override
	public final boolean check(ScriptState state)
	{
		MouseInfo mouse = GameApi.getInstance().getEventDispatcher();
		// A null dispatcher or a nonzero mouse type yields false even when expected is false, so
		// this condition holds only while a type-0 mouse event is present.
		if ((mouse != null) && (mouse.getMouseType() == 0))
		{
			BattleUnit unit = getActor(((BattleUnit) state).getBattleField(), this.stateId);
			// handleMouse runs only on this path. Because its result is compared with expected,
			// expected false holds when the unit does not handle the event.
			if (this.expected == unit.handleMouse(mouse))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString()
	{
		return super.toString();
	}
}
