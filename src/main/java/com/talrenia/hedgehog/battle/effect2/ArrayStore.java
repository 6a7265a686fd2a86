/*
 * Rewrites one slot of the target unit's customData array. load reads the slot index, an operation
 * code and two int operands, and apply replaces the slot with what BitFlags.compute returns for
 * the slot's current value and those operands.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Array storage action.
 * Updates one entry of the target's custom data.
 */
public class ArrayStore extends BaseAction implements Serializable2 {

    private short index;
    /**
     * Operation type
     */
    private byte opType;
    private int valueA;
    private int valueB;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        index = stream.readShort();
        opType = stream.readByte();
        valueA = stream.readInt();
        valueB = stream.readInt();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        // The old slot value is read before the write, so the operation can build on it; an index
        // outside customData throws ArrayIndexOutOfBoundsException.
        target.customData[index] = BitFlags.compute(opType, target.customData[index], valueA, valueB);
    }

    public String toString() {
        return super.toString();
    }
}
