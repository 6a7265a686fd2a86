/*
 * Combines two script operands and stores the result through BitFlags.setTargetValue. Each operand
 * is resolved by evaluateOperand on the running unit's battlefield. Bounds.compute joins the two
 * values under boundsOp, and the result is written to slot using op and mode. The running state
 * must be a BattleUnit.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.core.math.Bounds;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;

public class ComputeAction extends Instruction {
    private short actorIndex;
    private byte op;
    private short slot;
    private byte mode;
    private short operandA;
    private byte typeA;
    private short valueA;
    private byte boundsOp;
    private short operandB;
    private byte typeB;
    private short valueB;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The record is 17 bytes: actorIndex 2, op 1, slot 2, mode 1, then operand, type and value
        // for A (5 bytes), boundsOp 1, and the same 5 bytes for B.
        this.actorIndex = dis.readShort();
        this.op = dis.readByte();
        this.slot = dis.readShort();
        this.mode = dis.readByte();
        this.operandA = dis.readShort();
        this.typeA = dis.readByte();
        this.valueA = dis.readShort();
        this.boundsOp = dis.readByte();
        this.operandB = dis.readShort();
        this.typeB = dis.readByte();
        this.valueB = dis.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        Level level = ((BattleUnit)state).getBattleField();
        int valA = evaluateOperand(level, this.operandA, this.typeA, this.valueA);
        int valB = evaluateOperand(level, this.operandB, this.typeB, this.valueB);
        int result = Bounds.compute(valA, this.boundsOp, valB);

        // ops 3 and 4 act without a target unit
        if (this.op == 3 || this.op == 4) {
            BitFlags.setTargetValue((BattleUnit)null, this.op, this.slot, result, this.mode);
        } else {
            // actorIndex is resolved only on this path; for ops 3 and 4 it is read but not used.
            BitFlags.setTargetValue(getActor(level, this.actorIndex), this.op, this.slot, result, this.mode);
        }

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
