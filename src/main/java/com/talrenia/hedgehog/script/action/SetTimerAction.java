/*
 * Runs a script instruction that reads an actor id and a 32-bit duration and, when run, passes
 * both to the battle field's isOverlapping, discarding its result.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class SetTimerAction extends Instruction {
    private short targetId;
    private int duration;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.targetId = dataInputStream.readShort();
        this.duration = dataInputStream.readInt();
    }

    /**
     * targetId is passed as read, without going through getActor or resolveActor; the action
     * returns 0.
     */
    @Override
    public final byte execute(ScriptState state) {
        ((BattleUnit)state).getBattleField().isOverlapping(this.targetId, this.duration);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
