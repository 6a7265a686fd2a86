/*
 * Compares a unit property, chosen by an index byte from the stream, with an int operand by an
 * operator code.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 索引条件 —— 匹配索引功能
 *
 */
public class IndexedValueCondition extends LeafCondition {

    private byte objectIndex;
    private byte compareOp;
    private int value;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // Stream order is key, property index, operator, then the int operand.
        super.key = in.readShort();
        objectIndex = in.readByte();
        compareOp = in.readByte();
        value = in.readInt();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {

        // The byte index is widened to int, so a stored negative byte reaches getProperty as a
        // negative number.
        return Bounds.compare(
                effect.getProperty((int) objectIndex),
                compareOp, value);
    }

    @Override public String toString() {
        return super.toString();
    }
}
