/*
 * A script instruction that widens the battle field camera's clip rectangle by four amounts read
 * from the script.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class AdjustStatsAction extends Instruction {

	private short hpCost;
	private short mpCost;
	private short attackGain;
	private short defenseGain;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.hpCost = dat.readShort();
		this.mpCost = dat.readShort();
		this.attackGain = dat.readShort();
		this.defenseGain = dat.readShort();
	}

	@Override
	public final byte execute(ScriptState state) {
		// The clip rectangle is changed in place, so the result persists for later users of the
		// camera.
		StatBlock object = ((BattleUnit) state).getBattleField().getCamera().getClipRect();
		object.x -= this.hpCost;
		object.y -= this.mpCost;
		// Each edge is pushed out independently. With x=10, width=100, hpCost=5 and attackGain=3,
		// x becomes 5 and width 108, so the left edge moves out by 5 and the right edge from 110
		// to 113.
		object.width += (this.hpCost + this.attackGain);
		object.height += (this.mpCost + this.defenseGain);
		return (byte) 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
