/*
 * Computes a value from one operand unit and writes it into another through BitFlags.apply. attach
 * resolves both operands once, using indices and types from load. run maps each operand to the
 * running unit or its replacement, expands a NullEffect operand into the unit's children, and
 * calls applyOperands for each pair.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Paired effects action
 * Two-operand effect system
 */
public class PairedEffect extends BaseActor {

    private byte primaryType;
    private short primaryIndex;
    private byte secondaryType;
    private short secondaryIndex;

    private short primaryOffset;
    private short sourceIndex;
    private byte resultMode;

    // Operator and constant second operand
    private byte flagMask;
    private int seed;

    private BattleUnit firstOperand;
    private BattleUnit secondOperand;

    /**
     * Stream order: primary index and type, source index, result mode, secondary index and type,
     * offset, flagMask, then the int seed; no action id is read.
     */
    public final void load(DataInputStream stream) throws IOException {
        primaryIndex = stream.readShort();
        primaryType = stream.readByte();
        sourceIndex = stream.readShort();
        resultMode = stream.readByte();
        secondaryIndex = stream.readShort();
        secondaryType = stream.readByte();
        primaryOffset = stream.readShort();
        flagMask = stream.readByte();
        seed = stream.readInt();
    }

    public final void attach(BattleUnit owner) {
        super.attach(owner);
        firstOperand = resolveTarget(owner, primaryIndex, primaryType);
        secondOperand = resolveTarget(owner, secondaryIndex, secondaryType);
    }

    public final int run(BattleUnit unit) {
        // Resolve primary operand
        BattleUnit a;
        // An operand that attach left null stands for the running unit itself.
        if (firstOperand == null) {
            a = unit;
        } else {
            a = unit.resolveReplace(firstOperand);
        }

        // Resolve secondary operand
        BattleUnit b;
        if (secondOperand == null) {
            b = unit;
        } else {
            b = unit.resolveReplace(secondOperand);
        }

        // Iterate children if an operand is a NullEffect
        List<?> aIter = a instanceof NullEffect ? unit.getChildren() : null;
        List<?> bIter = b instanceof NullEffect ? unit.getChildren() : null;

        // When neither operand is a NullEffect, the pair is applied exactly once.
        if (aIter == null && bIter == null) {
            applyOperands(a, b);
        } else {
            int count = unit.getChildCount();
            for (int i = 0; i < count; i++) {
                // Only a NullEffect operand advances with i, while the other keeps its resolved
                // unit. So if only a is a NullEffect, each child i is paired with the same b.
                a = aIter != null ? (BattleUnit) aIter.get(i) : a;
                b = bIter != null ? (BattleUnit) bIter.get(i) : b;
                applyOperands(a, b);
            }
        }

        return 0;
    }

    /**
     * Apply operation to two units.
     */
    private void applyOperands(BattleUnit a, BattleUnit b) {
        // The value comes from the second operand, using the secondary type and primaryOffset,
        // then goes through Bounds.clamp with flagMask and seed.
        int primary = resolveValue(b, secondaryType, primaryOffset);
        int result = Bounds.clamp(primary, flagMask, seed);

        // Type-specific target selection
        if (primaryType != 3 && primaryType != 4)
            BitFlags.apply(a, primaryType, sourceIndex, result, resultMode);
        else {
            // Primary types 3 and 4 reach here and pass null instead of the first operand unit.
            BitFlags.apply(null, primaryType, sourceIndex, result, resultMode);
        }
    }

    public String toString() {
        return super.toString();
    }
}
