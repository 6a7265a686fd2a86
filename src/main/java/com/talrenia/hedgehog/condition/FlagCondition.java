/*
 * Passes when the unit's visibility equals the boolean read from the stream, so a stored false
 * selects hidden units.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagCondition extends LeafCondition {

    private boolean expected;

    @Override
    protected final boolean evaluate(BattleUnit source) {
        return source.isVisible() == expected;
    }

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        // The short key is read before the boolean, so each record must keep this field order.
        key = inputStream.readShort();
		expected = inputStream.readBoolean();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
