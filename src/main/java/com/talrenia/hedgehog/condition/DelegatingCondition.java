/*
 * Matches when the battlefield reports the unit as a copy and negated is true, or as not a copy
 * and negated is false.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class DelegatingCondition extends Condition {

    private boolean negated;

    @Override public final boolean matches(BattleUnit effect) {
        Level level = effect.getBattleField();
        // The flag is compared with isCopy directly, so negated true selects copies, not
        // originals.
        return negated == level.isCopy(effect);
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        negated = in.readBoolean();
    }

    @Override public final void bind(BattleUnit effect) {
        super.bind(effect);
    }

    @Override public String toString() {
        return super.toString();
    }
}
