/*
 * Compares the unit's child count with an int operand by an operator code; both are read from the
 * stream after the key.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueCondition extends LeafCondition {

    private byte compareOp;
    private int value;

    @Override protected final boolean evaluate(BattleUnit effect) {

        return Bounds.compare(
                effect.getChildCount(),
                compareOp, value);
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        super.key = in.readShort();
        compareOp = in.readByte();
        value = in.readInt();
    }

    @Override public String toString() {
        return super.toString();
    }
}
