/*
 * Runs a script instruction that edits an actor's child list on the current battle field. Mode 0
 * adds the actor named by argId, mode 1 removes it, mode 2 clears all children, and any other mode
 * changes nothing.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.game.world.actor.Container;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class DispatchAction extends Instruction {
    private short targetId;
    private short argId;
    private byte mode;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.targetId = dataInputStream.readShort();
        // The stream order is target id, mode byte, then argId, which is not the order the fields
        // are declared in.
        this.mode = dataInputStream.readByte();
        this.argId = dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        Level level = ((BattleUnit)state).getBattleField();
        BattleUnit actor = this.getActor(level, this.targetId);
        switch (this.mode) {
            case 0: {
                actor.addChild(this.getActor(level, this.argId));
                break;
            }
            case 1: {
                // removeChild takes a Container, so the argId actor must be one or the cast throws
                // ClassCastException.
                actor.removeChild((Container)this.getActor(level, this.argId));
                break;
            }
            case 2: {
                actor.clearChildren();
                break;
            }
            default:
                break;
        }
        // Returns 1 on every path, including unknown modes.
        return 1;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
