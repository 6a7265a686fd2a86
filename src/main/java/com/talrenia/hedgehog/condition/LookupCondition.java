/*
 * Reads a column and a row from two customData slots, looks up that tile map cell on one of two
 * layers, and compares the cell byte with a stored byte by an operator code.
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
public class LookupCondition extends LeafCondition {

    private short indexA, indexB;
    private byte layerSelector, compareOp;
    private byte expected;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // Stream order is key, the two index shorts, selector, operator, then the expected byte.
        super.key = in.readShort();
        indexA = in.readShort();
        indexB = in.readShort();
        layerSelector = in.readByte();
        compareOp = in.readByte();
        expected = in.readByte();
    }

    @Override protected final boolean evaluate(BattleUnit effect) {
        int x = effect.customData[indexA];
        int y = effect.customData[indexB];
        // Selector 0 reads layer 2; any other selector, such as 1 or 7, reads layer 4.
        byte layerId = layerSelector == 0 ? (byte) 2 : (byte) 4;
        byte result = effect.getTileMap().getCellValueByType(layerId, x, y);
        return Bounds.compare(result, compareOp, expected);
    }

    @Override public String toString() {
        return super.toString();
    }
}
