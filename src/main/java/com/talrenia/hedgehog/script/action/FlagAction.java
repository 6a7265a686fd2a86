/*
 * Sets or clears one bit on a battle unit chosen by actor index. Bit numbers 0 to 31 go to the
 * unit's main flags and the rest go to its defense flags. If no unit is found, nothing changes.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class FlagAction extends Instruction {
    private short actorIndex;
    private byte bit;
    private boolean set;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.actorIndex = dis.readShort();
        this.bit = dis.readByte();
        this.set = dis.readBoolean();
    }

    @Override
    public final byte execute(ScriptState state) {
        BattleUnit unit = getActor(((BattleUnit)state).getBattleField(), this.actorIndex);
        if (unit != null) {
            // bits 0-31 go to the main flags, higher bits to the second flag word
            if (this.set) {
                if (this.bit < 32) {
                    unit.setFlag(1 << this.bit);
                } else {
                    // Subtraction binds tighter than shift, so this means 1 << (bit - 32). For
                    // example, bit 35 gives mask 8 on the defense flags, while bit 5 above gives
                    // mask 32 on the main flags.
                    unit.setDefenseFlag(1 << this.bit - 32);
                }
            } else if (this.bit < 32) {
                unit.clearFlag(1 << this.bit);
            } else {
                unit.clearDefenseFlag(1 << this.bit - 32);
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
