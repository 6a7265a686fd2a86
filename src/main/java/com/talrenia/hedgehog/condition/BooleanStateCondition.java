/*
 * Matches when the unit's animating state equals the expected flag, which is read from the stream
 * after the key.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class BooleanStateCondition extends LeafCondition {

    private boolean expected;

    @Override protected final boolean evaluate(BattleUnit effect) {
        // With expected false this matches only units that are not animating, so one class covers
        // both checks.
        return effect.isAnimating() == expected;
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        expected = in.readBoolean();
    }

    @Override public String toString() {
        return super.toString();
    }
}
