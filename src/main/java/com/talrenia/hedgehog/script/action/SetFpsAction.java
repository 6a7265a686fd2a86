/*
 * A script instruction that sets the engine frame rate to a value read from the script.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class SetFpsAction extends Instruction {

	private byte fps;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		// The value is a single signed byte, so it ranges from -128 to 127.
		this.fps = dat.readByte();
	}

	@Override
	public final byte execute(ScriptState state) {
		
		// Set FPS
		GameApi.getInstance().setFps(this.fps);
		
		return 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
