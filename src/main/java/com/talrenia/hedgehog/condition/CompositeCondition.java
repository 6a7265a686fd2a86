/*
 * Evaluates (value1 op value2) against value3, where each value is read from a unit chosen by
 * reference index and kind; the second and third values may be stream constants instead. readFrom
 * fills the descriptors, bind resolves the referenced units once, and matches maps them through
 * the evaluating unit before computing. A unit that resolves to a NullEffect is replaced by the
 * evaluating unit's first child, and the condition fails if there is no child.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class CompositeCondition extends Condition {

    private short refIndex;
    private byte kind;
    private short valueIndex;
    /**
     * When false, constant2 replaces the second looked-up value, and refIndex2, kind2 and
     * valueIndex2 stay unused.
     */
    private boolean hasSecond;
    private byte mathOp;
    private short refIndex2;
    private byte kind2;
    private short valueIndex2;
    private int constant2;
    private byte compareOp;
    private boolean hasThird;
    private short refIndex3;
    private byte kind3;
    private short valueIndex3;
    private int constant3;
    /**
     * These units are resolved in bind; null means the evaluating unit itself is used.
     */
    private BattleUnit first, second, third;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        refIndex = in.readShort();
        kind = in.readByte();
        valueIndex = in.readShort();
        // mathOp comes before the hasSecond flag in the stream, so this read must stay here for
        // the later fields to line up.
        mathOp = in.readByte();
        hasSecond = in.readBoolean();
        if (hasSecond) {
            refIndex2 = in.readShort();
            kind2 = in.readByte();
            valueIndex2 = in.readShort();
        } else {
            constant2 = in.readInt();
        }
        compareOp = in.readByte();
        hasThird = in.readBoolean();
        if (hasThird) {
            refIndex3 = in.readShort();
            kind3 = in.readByte();
            valueIndex3 = in.readShort();
        } else {
            constant3 = in.readInt();
        }
    }

    @Override public final void bind(BattleUnit effect) {
        super.bind(effect);
        // The first reference is always resolved; the second and third are resolved only when
        // their flags say a unit supplies the value.
        first = lookup(effect, refIndex, kind);
        if (hasSecond) {
            second = lookup(effect, refIndex2, kind2);
        }
        if (hasThird) {
            third = lookup(effect, refIndex3, kind3);
        }
    }

    @Override public final boolean matches(BattleUnit effect) {
        List tileStrips123 = null;
        // Each bound unit is passed through the evaluating unit's resolveReplace on every call; a
        // slot with no bound unit falls back to the evaluating unit.
        BattleUnit obj1 = first == null ? effect : effect.resolveReplace(first);
        BattleUnit obj2 = second == null ? effect : effect.resolveReplace(second);
        BattleUnit obj3 = third == null ? effect : effect.resolveReplace(third);

        List tileStrips1 = obj1 instanceof NullEffect ? effect.getChildren() : null;
        List tileStrips2 = obj2 instanceof NullEffect ? effect.getChildren() : null;
        if (obj3 instanceof NullEffect) {
            tileStrips123 = effect.getChildren();
        }
        if ((tileStrips1 != null) || (tileStrips2 != null) || (tileStrips123 != null)) {
            // Every NullEffect slot is replaced by child 0. With no children the method falls
            // through to return false, even when the other slots resolved.
            if (effect.getChildCount() > 0) {
                return matchesAll(
                        tileStrips1 != null ? (BattleUnit) tileStrips1.get(0) : obj1,
                        tileStrips2 != null ? (BattleUnit) tileStrips2.get(0) : obj2,
                        tileStrips123 != null ? (BattleUnit) tileStrips123.get(0) : obj3);
            }
        } else {
            return matchesAll(obj1, obj2, obj3);
        }
        return false;
    }

    // 将 (值1 运算 值2) 与值3 比较
    private boolean matchesAll(BattleUnit obj1, BattleUnit obj2, BattleUnit obj3) {
        int value1 = lookupValue(obj1, kind, valueIndex);
        int value2 = hasSecond ? lookupValue(obj2, kind2, valueIndex2) : constant2;
        int value3 = hasThird ? lookupValue(obj3, kind3, valueIndex3) : constant3;
        return Bounds.compare(Bounds.compute(value1, mathOp, value2), compareOp, value3);
    }

    @Override public String toString() {
        return super.toString();
    }
}
