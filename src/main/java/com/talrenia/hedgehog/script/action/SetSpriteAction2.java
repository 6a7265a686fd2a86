/*
 * Runs a script instruction that sets a frame on a battle-field actor. load reads the actor id,
 * layer, x, y, frame and a visible flag. execute hands them to the field's setFrame together with
 * the actor resolved from the id.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class SetSpriteAction2 extends Instruction {
    private short targetId;
    private byte layer;
    private short x;
    private short y;
    private byte frame;
    private boolean visible;

    @Override
    public final void load(DataInputStream data) throws IOException {
        this.targetId = data.readShort();
        this.layer = data.readByte();
        this.x = data.readShort();
        this.y = data.readShort();
        this.frame = data.readByte();
        // readBoolean consumes one byte, and any nonzero value reads as true.
        this.visible = data.readBoolean();
    }

    /**
     * setFrame receives actor, x, y, layer, frame, visible, which differs from the stream order,
     * where layer comes before x.
     */
    @Override
    public final byte execute(ScriptState state) {
        ((BattleUnit)state).getBattleField().setFrame(this.resolveActor(this.targetId), this.x, this.y, this.layer, this.frame, this.visible);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
