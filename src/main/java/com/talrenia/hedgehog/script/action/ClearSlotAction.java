/*
 * Holds five screen-shake settings for the tile map and, when run, copies them into TileMap's
 * static shake settings. Those settings are shared by all code, so whichever of these actions runs
 * last decides them.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.tilemap.TileMap;

public class ClearSlotAction extends Instruction {
    private short shakeOffset;
    private short shakeInterval;
    private short shakeStep;
    private short shakeFrequency;
    private byte shakeMode = -1;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The record is one mode byte followed by four shorts, nine bytes in all. Until load runs,
        // the mode stays at -1.
        this.shakeMode = dis.readByte();
        this.shakeOffset = dis.readShort();
        this.shakeInterval = dis.readShort();
        this.shakeStep = dis.readShort();
        this.shakeFrequency = dis.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        TileMap.setShakeMode(this.shakeMode);
        TileMap.setShakeOffset(this.shakeOffset);
        TileMap.setShakeInterval(this.shakeInterval);
        TileMap.setShakeStep(this.shakeStep);
        TileMap.setShakeFrequency(this.shakeFrequency);

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
