/*
 * Updates one shared system variable when the actor runs. load reads the variable index, an
 * operation code and two int operands. run replaces the variable's value with what
 * BitFlags.compute returns for its current value and those operands; the unit passed to run is not
 * used.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.anim.StreamReadable;
import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Counter modification action
 */
public class CounterUpdate extends BaseActor implements Serializable2 {

    private short counterIndex;
    private byte opType;
    private int startValue;
    private int endValue;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        // Unlike the BaseAction-based actions here, no action id precedes these fields in the
        // stream.
        counterIndex = stream.readShort();
        opType = stream.readByte();
        startValue = stream.readInt();
        endValue = stream.readInt();
    }

    @Override
    public final void attach(BattleUnit entity) {
        super.attach(entity);
    }

    /**
     * Apply counter modification
     */
    @Override
    public final int run(BattleUnit unit) {
        StreamReadable[] counters = gameData.getSystemVariables();
        // With no system variable table available the update is skipped; run returns 0 either way.
        if (counters != null) {
            SystemVariable counter = (SystemVariable) counters[counterIndex];
            counter.setValue(BitFlags.compute(opType, counter.getValue(), startValue, endValue));
        }
        return 0;
    }

    public String toString() {
        return super.toString();
    }
}
