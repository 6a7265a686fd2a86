/*
 * Reads a timed hitbox record: start time, duration, loop mode and speed, followed by three lists
 * of shorts, and exposes the hit frame and key frame lists.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

public final class HitboxData implements StreamReadable {

    private int startTime;
    private int duration;
    private byte loopMode;
    private short speed;
    private short[] frameIndices;
    private short[] hitFrames;
    private short[] keyFrames;

    protected HitboxData() {}

    @Override
    public final StreamReadable readFrom(DataInputStream stream) throws IOException {
        startTime = stream.readInt();
        duration = stream.readInt();
        loopMode = stream.readByte();
        speed = stream.readShort();
        // Each list is prefixed by a signed byte count, so a list holds at most 127 entries; a
        // count byte above 127 reads as negative and makes the allocation throw, and a count of
        // zero gives an empty array.
        int count = stream.readByte();
        frameIndices = new short[count];
        for (int i=0; i<count; i++) {
            frameIndices[i] = stream.readShort();
        }
        count = stream.readByte();
        hitFrames = new short[count];
        for (int i=0; i<count; i++) {
            hitFrames[i] = stream.readShort();
        }
        count = stream.readByte();
        keyFrames = new short[count];
        for (int i=0; i<count; i++) {
            keyFrames[i] = stream.readShort();
        }
        return this;
    }

    /**
     * Returns the stored array itself, so changes made by callers show up in later reads.
     */
    public final short[] getHitFrames() {
        return hitFrames;
    }

    public final short[] getKeyFrames() {
        return keyFrames;
    }

    @Override
    public final void release() {
        frameIndices = null;
        hitFrames = null;
        keyFrames = null;
    }
}
