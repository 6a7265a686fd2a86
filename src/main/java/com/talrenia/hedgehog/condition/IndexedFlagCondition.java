/*
 * Compares one entry of the unit's properties array, chosen by a stored byte index, with a stored
 * int using a stored operator code.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class IndexedFlagCondition extends LeafCondition {

    private byte index;

    private byte operator;

    private int value;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        key = inputStream.readShort();
    	// The index is a signed byte, so it must be non-negative and within properties, or the
    	// lookup in evaluate throws.
    	index = inputStream.readByte();
        operator = inputStream.readByte();
        value = inputStream.readInt();
    }

    @Override
    protected final boolean evaluate(BattleUnit source) {
        return Bounds.compare(source.properties[index], operator, value);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
