/*
 * A script instruction that opens the dialog in scene renderer 11. It passes itself to the dialog,
 * so the dialog can read the loaded coordinates through getX and getY.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.EquipDialogState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class MoveAction extends Instruction {

	private short	x;
	private short	y;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		// The stream stores y before x, so changing this order would swap the coordinates.
		this.y = dat.readShort();
		this.x = dat.readShort();
	}

	public final short getX() {
		return this.x;
	}

	public final short getY() {
		return this.y;
	}

	@Override
	public final byte execute(ScriptState state) {
		EquipDialogState instance = (EquipDialogState) GameApi.getInstance().getSceneRenderer(11);
		// open must run before setSceneIndex, so the dialog holds this instruction when its scene
		// becomes active.
		instance.open(this);
		GameApi.getInstance().setSceneIndex(11);
		return (byte) 1;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
