/*
 * Hands matching to ByteFlagMatcher with two bytes and an expected flag read from the stream; the
 * unit passed to matches plays no part in the result.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.core.ByteFlagMatcher;

import java.io.DataInputStream;
import java.io.IOException;

public class ByteFlagCondition extends Condition {

    private byte firstByte;
    private byte secondByte;
    private boolean expected;

    @Override public final void readFrom(DataInputStream in) throws IOException {
        firstByte = in.readByte();
        secondByte = in.readByte();
        expected = in.readBoolean();
    }

    @Override public final boolean matches(BattleUnit effect) {
        // The second stream byte goes in as the first argument and the first byte as the second,
        // so stream order and the matcher's parameter order differ.
        return ByteFlagMatcher.matches(secondByte, firstByte, expected);
    }

    @Override public final void bind(BattleUnit effect) {
        super.bind(effect);
    }

    @Override public String toString() {
        return super.toString();
    }
}
