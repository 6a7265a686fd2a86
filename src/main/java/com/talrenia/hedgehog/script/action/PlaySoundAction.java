/*
 * A script instruction that plays a sound. Mode 0 creates the sound instance once at load time and
 * reuses it, while mode 1 fetches it again on each execute.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.platform.media.AnimationInstance;
import java.io.DataInputStream;
import java.io.IOException;

public class PlaySoundAction extends Instruction {

	private AnimationInstance	sound;
	private short				soundId;
	private byte				loopCount;
	private byte				mode;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		this.soundId = dat.readShort();
		this.loopCount = dat.readByte();
		this.mode = dat.readByte();

		// Every negative loop count is folded to -1, so a value like -5 becomes -1.
		if (this.loopCount < 0) {
			this.loopCount = (byte) -1;
		}
		switch (this.mode) {
		case 0:
			this.sound = this.gameData.getOrCreateInstance(this.soundId, 1);
			this.sound.setLoopCount(this.loopCount);
			break;
		}
	}

	@Override
	public final byte execute(ScriptState state) {
		try {
			switch (this.mode) {
			case 1:
				this.sound = this.gameData.getOrCreateInstance(this.soundId, 1);
				this.sound.setLoopCount(this.loopCount);
				break;
			}
			// A sound that is still playing is stopped before it is started again.
			if (this.sound.isPlaying()) {
				this.sound.stop();
			}
			this.sound.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (byte) 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
