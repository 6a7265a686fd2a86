/*
 * A script instruction that opens the list dialog in scene renderer 10. It passes itself to the
 * dialog, so the dialog can read the loaded x, y and enabled values through the getters.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.ListDialogState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class SetPositionAction extends Instruction {

	private short	x;
	private short	y;
	private boolean enabled;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		// The stream order is x, y, then a boolean.
		this.x = dat.readShort();
		this.y = dat.readShort();
		this.enabled = dat.readBoolean();
	}

	@Override
	public final byte execute(ScriptState state) {
		// Open list dialog
		ListDialogState instance = (ListDialogState) GameApi.getInstance().getSceneRenderer(10);
		// open runs before setSceneIndex, so the dialog holds its data when its scene becomes
		// active.
		instance.open(this);
		GameApi.getInstance().setSceneIndex(10);
		return (byte) 1;
	}

	public final short getX() {
		return this.x;
	}

	public final short getY() {
		return this.y;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
