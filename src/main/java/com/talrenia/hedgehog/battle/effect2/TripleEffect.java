/*
 * Computes a value from two operand units and writes it into a third through BitFlags.apply.
 * attach resolves all three operands once from the indices and types read by load. run maps each
 * operand to the running unit or its replacement, expands any NullEffect operand into the unit's
 * children, and calls applyOperands for each combination.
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
 * Triple effects action
 * Three-operand effect system
 */
public class TripleEffect extends BaseActor {

    private byte opType;
    private short firstIndex;
    private byte firstType;
    private short secondIndex;

    private short targetIndex;
    private short firstOffset;
    private short thirdIndex;
    private byte resultMode;
    private byte flagMask;
    private byte thirdType;
    private short thirdOffset;
    private BattleUnit firstOperand;
    private BattleUnit secondOperand;
    private BattleUnit thirdOperand;

    /**
     * Stream order: first index, opType, target index, result mode, second index, firstType, first
     * offset, flagMask, third index, third type, third offset; no action id is read.
     */
    public final void load(DataInputStream stream) throws IOException {
        firstIndex = stream.readShort();
        opType = stream.readByte();
        targetIndex = stream.readShort();
        resultMode = stream.readByte();
        secondIndex = stream.readShort();
        firstType = stream.readByte();
        firstOffset = stream.readShort();
        flagMask = stream.readByte();
        thirdIndex = stream.readShort();
        thirdType = stream.readByte();
        thirdOffset = stream.readShort();
    }

    public final void attach(BattleUnit owner) {
        super.attach(owner);
        // opType serves both as the type that resolves the first operand and as the operation code
        // passed to BitFlags.apply; firstType resolves the second operand.
        firstOperand = resolveTarget(owner, firstIndex, opType);
        secondOperand = resolveTarget(owner, secondIndex, firstType);
        thirdOperand = resolveTarget(owner, thirdIndex, thirdType);
    }

    public final int run(BattleUnit unit) {
        // Resolve first operand
        BattleUnit a;
        // An operand that attach left null stands for the running unit.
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

        // Resolve third operand
        BattleUnit c;
        if (thirdOperand == null) {
            c = unit;
        } else {
            c = unit.resolveReplace(thirdOperand);
        }

        // Iterate children if an operand is a NullEffect
        List<?> aIter = a instanceof NullEffect ? unit.getChildren() : null;
        List<?> bIter = b instanceof NullEffect ? unit.getChildren() : null;
        List<?> cIter = c instanceof NullEffect ? unit.getChildren() : null;

        if (aIter == null && bIter == null && cIter == null) {
            applyOperands(a, b, c);
        } else {
            int count = unit.getChildCount();
            for (int i = 0; i < count; i++) {
                // Only NullEffect operands advance with i, while the rest keep their resolved
                // unit. So if only c is a NullEffect, each child i is used as c against the same a
                // and b.
                a = aIter != null ? (BattleUnit) aIter.get(i) : a;
                b = bIter != null ? (BattleUnit) bIter.get(i) : b;
                c = cIter != null ? (BattleUnit) cIter.get(i) : c;
                applyOperands(a, b, c);
            }
        }

        return 0;
    }

    /**
     * Apply triple operation
     */
    private void applyOperands(BattleUnit a, BattleUnit b, BattleUnit c) {
        int op1Value = resolveValue(b, firstType, firstOffset);
        int op2Value = resolveValue(c, thirdType, thirdOffset);
        // The second operand supplies the first argument and the third operand supplies the last,
        // with flagMask between them.
        int result = Bounds.clamp(op1Value, flagMask, op2Value);

        // Type-specific target selection
        if (opType != 3 && opType != 4 && opType != 6 && opType != 7)
            BitFlags.apply(a, opType, targetIndex, result, resultMode);
        else {
            // Types 3, 4, 6 and 7 reach here and pass null instead of the first operand unit.
            BitFlags.apply(null, opType, targetIndex, result, resultMode);
        }
    }

    public String toString() {
        return super.toString();
    }
}
