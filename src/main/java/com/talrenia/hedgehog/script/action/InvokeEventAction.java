/*
 * Runs a script instruction that forwards an event to GameApi.dispatchEvent. Types 0 to 2 carry a
 * target actor resolved on the battle field, types 3 and 4 carry no actor, and any other type is
 * ignored.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class InvokeEventAction extends Instruction {
    private short targetId;
    private byte eventType;
    private short param;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.targetId = dataInputStream.readShort();
        this.eventType = dataInputStream.readByte();
        this.param = dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        Level level = ((BattleUnit)state).getBattleField();
        // The actor is looked up only for types 0 to 2, so targetId is never resolved for types 3
        // and 4 or for unknown types.
        switch (this.eventType) {
            case 0:
            case 1:
            case 2: {
                BattleUnit actor = this.getActor(level, this.targetId);
                GameApi.getInstance().dispatchEvent(actor, this.eventType, this.param);
                break;
            }
            case 3:
            case 4: {
                // null stands for no target actor; eventType and param are passed on unchanged.
                GameApi.getInstance().dispatchEvent(null, this.eventType, this.param);
                break;
            }
            default:
                break;
        }
        // Returns 0 whether or not an event was dispatched.
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
