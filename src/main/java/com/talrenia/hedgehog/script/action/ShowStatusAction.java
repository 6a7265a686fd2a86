/*
 * A script instruction that sets an actor's state and then applies it again by mode, using a
 * direction byte from the script.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class ShowStatusAction extends Instruction {

	private short	actorIndex;
	private short	status;
	private byte	direction;

	@Override
	public final void load(DataInputStream dat) throws IOException {
		this.actorIndex = dat.readShort();
		this.status = dat.readShort();
		this.direction = dat.readByte();
	}

	@Override
	public final byte execute(ScriptState script) {
		// The actor is looked up by index on the battle field of the unit that runs the script.
		BattleUnit object = getActor(((BattleUnit) script).getBattleField(), this.actorIndex);

		// Set Status
		object.setState(this.status);
		// This runs after setState, so it works on the state that was just set.
		object.setStateByMode(this.direction, false);
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
