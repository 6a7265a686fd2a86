/*
 * Holds one frame of an animation node as an array of cells read from a binary stream, together
 * with the frame's total length in ticks. read sets the bank, reads a short cell count, then reads
 * each cell in order while summing its length into frameLength. release releases every cell and
 * drops the owner.
 */
package com.talrenia.hedgehog.animation;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationFrame
        extends AnimationNode2 {

    private AnimationNode owner;
    private AnimFrame[] cells;
    private int frameLength;

    protected AnimationFrame(AnimationNode owner) {
        this.owner = owner;
    }

    public AnimFrame[] getCells() {
        return cells;
    }

    public int getFrameLength() {
        return frameLength;
    }

    @Override
    public void release() {
        for (int i = 0x0; i < cells.length; i++) {
            cells[i].release();
        }
        cells = null;
        owner = null;
    }

    protected AnimationFrame read(DataInputStream dis, AnimationBank bank) throws IOException {
        setBank(bank);
        frameLength = 0;
        short count = dis.readShort();
        AnimFrame frame;
        cells = new AnimFrame[count];
        for (int i = 0x0; i < count; i++) {
            frame = new AnimFrame(this);
            cells[i] = frame.readFrame(dis, bank);
            // Each cell lasts its delay plus one tick, so two cells with delays 0 and 2 give a
            // frameLength of 1 + 3 = 4.
            frameLength += ((frame.getCellDelay()) + 0x1);
        }
        return this;
    }

}
