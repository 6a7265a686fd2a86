/*
 * Runs a script instruction that puts a name label on a battle-field actor. load reads the actor
 * id, an index into the actor descriptions, a color, style and alignment bytes, and a width and
 * height. execute fetches the NamedText at that index and hands its name and the other values to
 * the actor's setName.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.anim.NamedText;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class SetActorNameAction extends Instruction {
    private short targetId;
    private short nameIndex;
    private int color;
    private byte style;
    private byte align;
    private short width;
    private short height;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.targetId = dataInputStream.readShort();
        this.nameIndex = dataInputStream.readShort();
        // color is a full 32-bit int made from four stream bytes, while style and align take one
        // byte each.
        this.color = dataInputStream.readInt();
        this.style = dataInputStream.readByte();
        this.align = dataInputStream.readByte();
        this.width = dataInputStream.readShort();
        this.height = dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        // The description at nameIndex must be a NamedText or the cast throws, and an index
        // outside the array throws ArrayIndexOutOfBoundsException.
        this.getActor(((BattleUnit)state).getBattleField(), this.targetId).setName(((NamedText)this.gameData.getActorDescriptions()[this.nameIndex]).getName(), this.color, this.style, this.align, this.width, this.height);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
