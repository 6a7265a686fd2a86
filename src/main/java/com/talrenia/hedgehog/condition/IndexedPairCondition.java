/*
 * Reads two entries of the unit's customData at stored indices, and matches when the battlefield's
 * isOverlapping result for that pair equals the expected flag.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 索引条件 —— 匹配索引功能
 *
 */
@Deprecated
public class IndexedPairCondition extends LeafCondition {

    private short indexA;
    private short indexB;
    private boolean expected;

    @Override protected final boolean evaluate(BattleUnit effect) { 
        Level owner = effect.getBattleField();
        // The indices pick which slots hold the two values, so each one must lie inside
        // customData.
        int a = effect.customData[indexA];
        int b = effect.customData[indexB];
        return expected == owner.isOverlapping(a, b);
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // Stream order is key, the two index shorts, then the flag.
        super.key = in.readShort();
        indexA = in.readShort();
        indexB = in.readShort();
        expected = in.readBoolean();
    }
}
