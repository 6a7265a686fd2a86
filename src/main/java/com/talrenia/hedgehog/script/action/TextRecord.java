/*
 * Runs a script instruction that shows a non-interactive dialog. load reads flags, a sprite id, a
 * delay, alignment, speed, position and width, a text id and a next id, and turns the text id into
 * a string through GameApi.getText. execute hands this record to scene renderer 9, makes scene 9
 * current and returns 1. The getters expose the loaded values, with three of them testing flag
 * values in flags.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.NoInteractiveDialogState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public class TextRecord extends Instruction {
    private short flags;
    private short spriteId;
    private int delay;
    private byte align;
    private byte speed;
    private short x;
    private short y;
    private short width;
    private String text;
    private short nextId;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.flags = dataInputStream.readShort();
        this.spriteId = dataInputStream.readShort();
        // delay is a 32-bit int, while the other numeric fields are shorts or bytes.
        this.delay = dataInputStream.readInt();
        this.align = dataInputStream.readByte();
        this.speed = dataInputStream.readByte();
        this.x = dataInputStream.readShort();
        this.y = dataInputStream.readShort();
        this.width = dataInputStream.readShort();
        // The text id is kept in a local and resolved only after nextId has been read, so the
        // whole record is consumed before the lookup.
        int textId = dataInputStream.readInt();
        this.nextId = dataInputStream.readShort();
        this.text = GameApi.getInstance().getText(textId);
    }

    /**
     * show receives this record itself rather than copies of its fields, then scene 9 becomes
     * current.
     */
    @Override
    public final byte execute(ScriptState state) {
        ((NoInteractiveDialogState)GameApi.getInstance().getSceneRenderer(9)).show(this);
        GameApi.getInstance().setSceneIndex(9);
        return 1;
    }

    @Override
    public final void reset() {
        super.reset();
        // After a reset getText returns null until load runs again.
        this.text = null;
    }

    /**
     * These accessors return the values exactly as load read them.
     */
    public final short getSpriteId() {
        return this.spriteId;
    }

    public final int getDelay() {
        return this.delay;
    }

    public final byte getAlign() {
        return this.align;
    }

    public final byte getSpeed() {
        return this.speed;
    }

    public final short getX() {
        return this.x;
    }

    public final short getY() {
        return this.y;
    }

    public final short getWidth() {
        return this.width;
    }

    public final String getText() {
        return this.text;
    }

    /**
     * isVisible tests flag value 1 of flags through BitFlags.hasFlag; isLooping and isBlocking
     * test 2 and 4.
     */
    public final boolean isVisible() {
        return BitFlags.hasFlag(this.flags, 1);
    }

    public final boolean isLooping() {
        return BitFlags.hasFlag(this.flags, 2);
    }

    public final boolean isBlocking() {
        return BitFlags.hasFlag(this.flags, 4);
    }

    /**
     * nextId is returned as read and is not checked against anything here.
     */
    public final short getNextId() {
        return this.nextId;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
