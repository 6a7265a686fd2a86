/*
 * Updates one numbered property of a battle unit chosen by actor index. BitFlags.compute combines
 * the property's current value with a stored value and mask, and setProperty writes the result
 * back.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;

public class PropertyUpdateAction extends Instruction {
    private short actorIndex;
    private byte prop;
    private byte op;
    private int value;
    private int mask;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The record is 12 bytes: actor index 2, property 1, opcode 1, value 4 and mask 4.
        this.actorIndex = dis.readShort();
        this.prop = dis.readByte();
        this.op = dis.readByte();
        this.value = dis.readInt();
        this.mask = dis.readInt();
    }

    @Override
    public final byte execute(ScriptState state) {
        BattleUnit unit = getActor(((BattleUnit)state).getBattleField(), this.actorIndex);
        unit.setProperty(this.prop, BitFlags.compute(this.op, unit.properties[this.prop], this.value, this.mask));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
