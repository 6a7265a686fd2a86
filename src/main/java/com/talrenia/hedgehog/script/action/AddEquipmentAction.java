package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class AddEquipmentAction extends Instruction {

	private short	itemId;
	private short	count;

	@Override
	public final void load(final DataInputStream dat) throws IOException {
		// The first value is not used; it is overwritten by the next read.
		this.itemId = dat.readShort();
		this.itemId = dat.readShort();
		// Six bytes are consumed in all, so the next entry begins after the count.
		this.count = dat.readShort();
	}

	@Override
	public final byte execute(ScriptState state) {
		// Add Equipment Item to Object
		Level.getActiveObject().addEquipment(this.itemId, this.count);
		return (byte) 0;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
