/*
 * Compares two values taken from two units, using an operator code. bind resolves both units once
 * through lookup, from the stored source index and kind. matches then maps each unit through the
 * evaluated unit's resolveReplace and hands the pair to compare, which reads each value with
 * lookupValue. bind must run before matches, or both sides fall back to the evaluated unit.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class PairCondition extends Condition {

    private byte op;

    private short firstParam, secondParam;

    private byte firstKind;

    private byte secondKind;

    /**
     * 第一比较的单位索引
     */
    private short firstSource;

    /**
     * 第二比较的单位索引
     */
    private short secondSource;

    private BattleUnit first, second;

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        firstSource = inputStream.readShort();
        firstKind = inputStream.readByte();
        firstParam = inputStream.readShort();
        op = inputStream.readByte();
        secondSource = inputStream.readShort();
        secondKind = inputStream.readByte();
        secondParam = inputStream.readShort();
    }

    @Override
    public final void bind(BattleUnit u) {
        super.bind(u);
        this.first = lookup(u, firstSource, firstKind);
        this.second = lookup(u, secondSource, secondKind);
    }

    @Override
    public final boolean matches(BattleUnit source) {
        // A null binding means that side compares the evaluated unit itself.
        BattleUnit first = this.first == null ? source : source.resolveReplace(this.first);
        BattleUnit second = this.second == null ? source : source.resolveReplace(this.second);
        List firstGroup = null, secondGroup = null;
        // A NullEffect on either side is replaced by the source's first child. For example, if
        // first is a NullEffect and getChildCount is 0, the method returns false even when second
        // is a concrete unit.
        if (first instanceof NullEffect) {
            firstGroup = source.getChildren();
        }
        if (second instanceof NullEffect) {
            secondGroup = source.getChildren();
        }
        if (firstGroup == null && secondGroup == null) {
            return compare(first, second);
        }
        if (source.getChildCount() <= 0) {
            return false;
        }
        // Only the first child is used, so when there are several children the others never take
        // part in the comparison.
        return compare(firstGroup != null ? (BattleUnit) firstGroup.get(0) : first,
                secondGroup != null ? (BattleUnit) secondGroup.get(0) : second);
    }

    private boolean compare(BattleUnit firstUnit, BattleUnit secondUnit) {
        int firstValue = lookupValue(firstUnit, firstKind, firstParam);
        int secondValue = lookupValue(secondUnit, secondKind, secondParam);
        return Bounds.compare(firstValue, op, secondValue);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
