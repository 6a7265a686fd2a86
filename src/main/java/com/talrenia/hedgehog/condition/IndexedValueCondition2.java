/*
 * Compares one entry of the unit's customData array with a stored int using an operator code. The
 * short index reaches slots that a byte index cannot.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class IndexedValueCondition2 extends LeafCondition {

    private short index;

    private byte operator;

    private int value;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        key = inputStream.readShort();
        // Nothing bounds index, so it must lie within customData when evaluate runs, or the array
        // access throws.
        index = inputStream.readShort();
        operator = inputStream.readByte();
        value = inputStream.readInt();
    }

    @Override
    protected final boolean evaluate(BattleUnit source) {
        return Bounds.compare(source.customData[index], operator, value);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
