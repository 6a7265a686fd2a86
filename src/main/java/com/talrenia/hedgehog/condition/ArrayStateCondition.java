/*
 * Checks whether slot 9 of the unit's states array equals a stored value, and matches that result
 * against the expected flag.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class ArrayStateCondition extends LeafCondition {

    private short value;
    private boolean expected;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        value = in.readShort();
        expected = in.readBoolean();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {
        // This parses as (states[9] == value) == expected, so expected false inverts the test.
        return effect.states[9] == value == expected;
    }

    @Override public String toString() {
        return super.toString();
    }
}
