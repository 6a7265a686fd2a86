/*
 * Computes a value from one script operand and a literal bound and stores it through
 * BitFlags.setTargetValue. evaluateOperand resolves the operand on the running unit's battlefield,
 * and Bounds.compute combines it with boundsValue under boundsOp. The result is written to slot
 * with op and mode. This works like ComputeAction, except that the second operand is a plain int.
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

public class SpriteMoveAction extends Instruction {
    private short actorIndex;
    private byte op;
    private short slot;
    private byte mode;
    private short operandA;
    private byte typeA;
    private short valueA;
    private byte boundsOp;
    private int boundsValue;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.actorIndex = dis.readShort();
        this.op = dis.readByte();
        this.slot = dis.readShort();
        this.mode = dis.readByte();
        this.operandA = dis.readShort();
        this.typeA = dis.readByte();
        this.valueA = dis.readShort();
        this.boundsOp = dis.readByte();
        // Unlike the other fields this is a full int, so the record is 16 bytes: 2, 1, 2, 1, 2, 1,
        // 2, 1 and 4.
        this.boundsValue = dis.readInt();
    }

    @Override
    public final byte execute(ScriptState state) {
        Level level = ((BattleUnit)state).getBattleField();
        int a = evaluateOperand(level, this.operandA, this.typeA, this.valueA);
        int result = Bounds.compute(a, this.boundsOp, this.boundsValue);
        // ops 3 and 4 act without a target unit
        if (this.op == 3 || this.op == 4) {
            BitFlags.setTargetValue((BattleUnit)null, this.op, this.slot, result, this.mode);
        } else {
            BitFlags.setTargetValue(getActor(level, this.actorIndex), this.op, this.slot, result, this.mode);
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
