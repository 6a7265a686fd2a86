/*
 * A script instruction that asks the engine to load another scene at a given position, passing an
 * extra byte and a mode along.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class SwitchSceneAction extends Instruction {

	private short	sceneIndex;
	private short	x;
	private short	y;
	private short	mode;
	private byte	extra;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.sceneIndex = dat.readShort();
		this.x = dat.readShort();
		this.y = dat.readShort();
		// In the stream, the extra byte comes before the mode short, so the read order differs
		// from the field declaration order.
		this.extra = dat.readByte();
		this.mode = dat.readShort();
	}

	@Override
	public final byte execute(ScriptState state) {
		try {
			// Failures are printed and swallowed.
			GameApi.getInstance().switchSceneLoad(this.sceneIndex, this.x, this.y, this.extra, this.mode);
		} catch (Exception expt) {
			expt.printStackTrace();
		}
		// It returns 2 whether or not the switch succeeded, a value that differs from both the
		// plain and the scene-renderer actions.
		return (byte) 2;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
