/*
 * A script instruction whose mode selects a save or a flag. Mode 0 saves the game archive record,
 * mode 2 saves the super system variates record, and mode 1 only sets bit 0 of the returned value.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.GameEngine;
import com.talrenia.hedgehog.level.SaveManager;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class PlayMovieAction extends Instruction {

	private byte	mode;

	@Override
	public final void load(final DataInputStream dis) throws IOException {
		this.mode = dis.readByte();
	}

	@Override
	public final byte execute(ScriptState script) {
		byte act = 0;
		GameEngine gameInstance = GameApi.getInstance();
		SaveManager book = gameInstance.getSceneAddin().getSceneHolder();
		// Any other mode does nothing and returns 0.
		switch (this.mode) {
		case 0:
			book.save(gameInstance.getGameArchiveRecordID(), -1, ".dragofly");
			break;
		case 1:
			// act starts at 0, so this returns 1.
			act = (byte) (act | 0x01);
			break;
		case 2:
			book.save(gameInstance.getSuperSystemVariatesRecordID(), -1, ".fly");
			break;
		}

		return act;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
