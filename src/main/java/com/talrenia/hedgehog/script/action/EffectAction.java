/*
 * A script instruction that starts a screen effect over the unit's battle field. execute hands the
 * three loaded values to scene renderer 4 and then switches to that scene.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.ScreenWrapper;
import com.talrenia.hedgehog.level.WipeLayer;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class EffectAction extends Instruction {

	private byte	execute;
	private short	speed;
	private short	amount;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		this.execute = dis.readByte();
		this.speed = dis.readShort();
		this.amount = dis.readShort();
	}

	@Override
	public final byte execute(ScriptState script) {
		BattleUnit object = (BattleUnit) script;
		// The cast requires the battle field to be a WipeLayer.
		WipeLayer book = (WipeLayer) object.getBattleField();
		ScreenWrapper instance = (ScreenWrapper) GameApi.getInstance().getSceneRenderer(4);
		// init must run before setSceneIndex, so the renderer already holds its settings when it
		// becomes active.
		instance.init(book, this.execute, this.speed, this.amount);
		GameApi.getInstance().setSceneIndex(4);

		// It returns 1, the same value the other actions that switch to a scene renderer return,
		// where plain actions return 0.
		return (byte) 1;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
