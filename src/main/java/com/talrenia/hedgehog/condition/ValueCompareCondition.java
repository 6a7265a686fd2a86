/*
 * Passes when a dividend, either a literal or a customData slot, is judged divisible by the stored
 * divisor through Bounds.isDivisible, and that result equals the stored expectation.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class ValueCompareCondition extends LeafCondition {

    private boolean useIndexed;

    private short divisor;

    private short literal;

    private boolean expected;

    private short index;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        // Unlike the other conditions here, the record starts with the useIndexed flag and only
        // then the key.
        useIndexed = inputStream.readBoolean();
        key = inputStream.readShort();
        index = inputStream.readShort();   literal = inputStream.readShort();
        divisor = inputStream.readShort();
        expected = inputStream.readBoolean();
    }

    @Override
    protected final boolean evaluate(BattleUnit source) {
        // With useIndexed false the index is ignored. With it true, index must lie within
        // customData.
        int dividend = useIndexed ? source.customData[index] : literal;
        return Bounds.isDivisible(dividend, divisor) == expected;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
