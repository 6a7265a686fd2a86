/*
 * Matches when the unit's being the level's active object equals the expected flag read after the
 * key.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class InvertedFlagCondition extends LeafCondition {

    private boolean expected;

    @Override protected final boolean evaluate(BattleUnit effect) {
        // This parses as (getActiveObject() == effect) == expected, and the first test is
        // reference identity.
        return Level.getActiveObject() == effect == expected;
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        expected = in.readBoolean();
    }

    @Override public String toString() {
        return super.toString();
    }
}
