/*
 * Compares one entry of the unit's unifiedCustomData array with a stored int, using an operator
 * code read from the stream.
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
public class ArrayValueCondition extends LeafCondition {

    private short arrayIndex;
    private byte compareOp;
    private int value;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // Stream order is key, array index, operator byte, then the int operand.
        super.key = in.readShort();
        arrayIndex = in.readShort();
        compareOp = in.readByte();
        value = in.readInt();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {

        // An index outside the array throws ArrayIndexOutOfBoundsException here instead of
        // returning false.
        return Bounds.compare(
                effect.unifiedCustomData[arrayIndex],
                compareOp, value);
    }

    @Override public String toString() {
        return super.toString();
    }
}
