/*
 * Matches when the unit's current state byte equals the expected value read after the key; the
 * test is exact equality, with no operator code.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class ByteStateCondition extends LeafCondition {

    private byte expectedState;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        expectedState = in.readByte();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {
        return effect.getState() == expectedState;
    }
}
