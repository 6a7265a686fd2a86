/*
 * Compares one data value of the unit, fetched by getDataValue with first argument 0 and a stat
 * index from the stream, against a short operand by an operator code.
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
public class ByteValueCondition extends LeafCondition {

    private byte statIndex;
    private byte compareOp;
    private short value;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // Stream order is key, stat index byte, operator byte, then the short operand.
        super.key = in.readShort();
        statIndex = in.readByte();
        compareOp = in.readByte();
        value = in.readShort();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {

        return Bounds.compare(
                effect.getDataValue(0, statIndex),
                compareOp, value);
    }

    @Override public String toString() {
        return super.toString();
    }
}
