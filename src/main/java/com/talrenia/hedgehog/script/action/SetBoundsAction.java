/*
 * A script instruction that sets or clears the battle field's bounds. A leading boolean in the
 * stream decides whether four shorts follow and are kept as a StatBlock.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class SetBoundsAction extends Instruction {

	private boolean		hasBounds;
	private StatBlock	stats;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.hasBounds = dat.readBoolean();
		// When the flag is false, no more bytes are read and stats stays null.
		if (this.hasBounds) {
			this.stats = new StatBlock();
			this.stats.x = dat.readShort();
			this.stats.y = dat.readShort();
			this.stats.width = dat.readShort();
			this.stats.height = dat.readShort();
		}
	}

	@Override
	public final byte execute(ScriptState state) {
		((BattleUnit) state).getBattleField().setBounds(this.hasBounds ? this.stats : null);
		return 0;
	}

	@Override
	public final void release() {
		super.release();
		// Dropping the StatBlock means execute must not run after release.
		this.stats = null;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
