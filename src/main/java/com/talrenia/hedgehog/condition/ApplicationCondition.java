/*
 * Matches when the application's current frame rate, compared with a stored byte by an operator
 * code, holds; both operands come from the stream.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.sheep.entry.Application;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Application条件 —— 返回条件
 *
 */
public class ApplicationCondition extends Condition {

    private byte compareOp;//比较运算符
    private byte value;//数值

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // The operator byte comes before the value byte in the stream.
        compareOp = in.readByte();
        value = in.readByte();
    }

    @Override public final boolean matches(BattleUnit effect) {
        //比较返回值
        GameApi.getInstance();
        // The frame rate is read fresh on each call, so the result can change between evaluations
        // without a rebind.
        return Bounds.compare(Application.getFps(), compareOp, value);
    }

    @Override public final void bind(BattleUnit effect) {
        super.bind(effect);
    }

    @Override public String toString() {
        return super.toString();
    }
}
