/*
 * Runs a script instruction that reads an actor id and two indexes into that actor's customData.
 * When run, it calls replaceMLG with the values stored at those indexes, each narrowed to short.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class SwapSlotsAction extends Instruction {
    private short ownerId;
    private short indexA;
    private short indexB;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.ownerId = dataInputStream.readShort();
        this.indexA = dataInputStream.readShort();
        this.indexB = dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        BattleUnit actor = this.getActor(((BattleUnit)state).getBattleField(), this.ownerId);
        // replaceMLG receives the values stored at the two indexes, not the indexes themselves.
        // Example: a customData entry of 70000 is passed as 4464 after the cast.
        actor.replaceMLG((short)actor.customData[this.indexA], (short)actor.customData[this.indexB]);
        return 0;
    }

    /**
     * This body is empty, so reset on this action does not run the superclass reset.
     */
    @Override
    public final void reset() {
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
