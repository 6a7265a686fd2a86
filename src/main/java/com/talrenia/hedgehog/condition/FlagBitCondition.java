/*
 * Tests one bit of the unit's flags against an expected flag. Bit numbers 0 to 31 address the
 * checkFlag set, and 32 upward address the defense flags.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagBitCondition extends LeafCondition {

    private byte bit;
    private boolean expected;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        bit = in.readByte();
        expected = in.readBoolean();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {
        boolean matched = true;
        // Bit 5 checks mask 1 << 5 = 32 through checkFlag; bit 35 checks mask 1 << 3 = 8 through
        // hasDefenseFlag.
        if (bit < 32) {
            if (effect.checkFlag(1 << bit) != expected) {
                matched = false;
            }
        } else {
            if (effect.hasDefenseFlag(1 << (bit - 32)) != expected) {
                matched = false;
            }
        }
        return matched;
    }

    @Override public String toString() {
        return super.toString();
    }
}
