/*
 * Compares the timer of the unit's current action frame with either a literal or a customData
 * slot, using an operator code. With no frame the condition fails.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.animation.AnimFrame;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectValueCondition extends LeafCondition {

    private boolean useIndexed;

    private byte operator;

    private short literal;

    private short index;

    @Override
    protected final boolean evaluate(BattleUnit source) {
        // The operand is read before the frame check, so when useIndexed is set, index must be
        // valid even if no frame exists.
        int operand = useIndexed ? source.customData[index] : literal;
        AnimFrame frame = source.getActionFrame();
        if (frame == null) {
            return false;
        }
        int timer = frame.getTimer();
        return Bounds.compare(timer, operator, operand);
    }

    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        key = inputStream.readShort();
        operator = inputStream.readByte();
        // All four fields are always read, so index takes space in the record even when useIndexed
        // is false.
        literal = inputStream.readShort();
		useIndexed = inputStream.readBoolean();
        index = inputStream.readShort();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
