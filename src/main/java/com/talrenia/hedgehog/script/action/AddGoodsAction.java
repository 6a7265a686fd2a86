/*
 * Reads a goods id and a count and, when run, adds that many of those goods to the level's active
 * object, whatever the script state is.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class AddGoodsAction extends Instruction {
    private short goodsId;
    private short count;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // leading value is read and skipped
        dis.readShort();
        // The skipped short must still be consumed so that the id and count come from the right
        // offsets of the six-byte record.
        this.goodsId = dis.readShort();
        this.count = dis.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        Level.getActiveObject().addGoods(this.goodsId, this.count);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
