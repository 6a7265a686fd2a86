/*
 * Rewrites one unifiedCustomData entry of a chosen battle unit by combining its current value with
 * a stored operand through BitFlags.compute. The opcode for that combination is read from the
 * script.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;

public class ArrayValueAction extends Instruction {
    private short owner;
    private short index;
    private byte op;
    private int value;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.owner = dis.readShort();
        this.index = dis.readShort();
        this.op = dis.readByte();
        this.value = dis.readInt();
    }

    @Override
    public final byte execute(ScriptState state) {
        BattleUnit unit = getActor(((BattleUnit)state).getBattleField(), this.owner);
        // The result replaces the entry in place, so each run works on the value that the previous
        // run left there.
        unit.unifiedCustomData[this.index] = BitFlags.compute(this.op, unit.unifiedCustomData[this.index], this.value);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
