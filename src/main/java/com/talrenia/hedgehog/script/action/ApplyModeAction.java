/*
 * Runs a script instruction that reads one actor index and, when run, hides the object resolved
 * from that index on the current battle field.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class ApplyModeAction extends Instruction {
    private short index;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.index = dataInputStream.readShort();
    }

    /**
     * The state must be a BattleUnit, or the cast fails; its battle field does the hiding, and the
     * action returns 0.
     */
    @Override
    public final byte execute(ScriptState state) {
        ((BattleUnit)state).getBattleField().hideObject(this.resolveActor(this.index));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
