/*
 * Runs a script instruction that rewrites one ItemAttribute. load reads a task slot, a mode and an
 * operand from the stream. execute combines that attribute's current value with the operand
 * through BitFlags.apply and stores the result back.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.anim.ItemAttribute;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class ApplyBitsAction extends Instruction {
    private short slot;
    private byte mode;
    private byte operand;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.slot = dataInputStream.readShort();
        this.mode = dataInputStream.readByte();
        this.operand = dataInputStream.readByte();
    }

    @Override
    public final byte execute(ScriptState state) {
        // The slot indexes the task array directly and the entry is cast to ItemAttribute, so slot
        // must be in range and must name an ItemAttribute.
        ItemAttribute attribute = (ItemAttribute)gameData.getTasks()[this.slot];
        // The result of BitFlags.apply is cast to short, so any bits above the low 16 are dropped
        // before setValue.
        attribute.setValue((short)BitFlags.apply(this.mode, attribute.getValue(), this.operand));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
