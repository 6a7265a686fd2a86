/*
 * Tests the rotation angle from GameApi against a degree range read from the stream, and matches
 * when the angle's membership in that range equals the expected flag. readFrom must run before
 * matches, because the range starts as two zeros.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

public class AngleRangeCondition extends Condition {

    private boolean expected;
    /**
     * Start and end of the range in degrees, start inclusive and end exclusive.
     */
    private short angleRange[] = new short[2];

    @Override public final void bind(BattleUnit effect) {
        super.bind(effect);
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        for (int i = 0; i < angleRange.length; i++) {
            angleRange[i] = in.readShort();
        }
        // The stream holds the two range shorts before the expected flag.
        expected = in.readBoolean();
    }

    @Override public final boolean matches(BattleUnit effect) {
        boolean matched = true;
        GameApi api = GameApi.getInstance();
        short rotationDegrees = api.getRotationDegrees();

        // If start equals end, only that exact angle counts as inside. If start is above end, the
        // range wraps into [start, 360) and [0, end), so start 300 and end 60 accept 330 and 30
        // but not 100.
        if (angleRange[0] < angleRange[1]) {
            //正常的区间
            if (expected != (rotationDegrees >= angleRange[0] && rotationDegrees < angleRange[1])) {
                matched = false;
            }
        } else if (angleRange[0] > angleRange[1]) {
            //区间拆分
            if (expected != ((rotationDegrees >= angleRange[0] && rotationDegrees < 360) ||
                    (rotationDegrees >= 0 && rotationDegrees < angleRange[1]))) {
                matched = false;
            }
        } else if (expected != (rotationDegrees == angleRange[0])) {
            matched = false;
        }

        return matched;
    }

    @Override public final void reset() {
        super.reset();
        angleRange = new short[2];
    }


    @Override public String toString() {
        return super.toString();
    }
}
