/*
 * Runs a script instruction that updates one custom-data slot of a battle-field actor. load reads
 * the actor id, the slot, an operator and two int operands. execute passes the slot's current
 * value and both operands to BitFlags.compute and stores the result back in the same slot.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class ComputeValueAction extends Instruction {
    private short targetId;
    private byte slot;
    private byte operator;
    private int operandA;
    private int operandB;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.targetId = dataInputStream.readShort();
        this.slot = dataInputStream.readByte();
        this.operator = dataInputStream.readByte();
        this.operandA = dataInputStream.readInt();
        this.operandB = dataInputStream.readInt();
    }

    @Override
    public final byte execute(ScriptState state) {
        // The state must be a BattleUnit; the actor id is looked up on its battle field.
        BattleUnit war = this.getActor(((BattleUnit)state).getBattleField(), this.targetId);
        // slot is a signed byte, so stream values 128 to 255 become negative slot numbers.
        war.setCustomData(this.slot, BitFlags.compute(this.operator, war.getCustomData((int)this.slot), this.operandA, this.operandB));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
