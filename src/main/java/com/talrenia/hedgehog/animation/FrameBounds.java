/*
 * A rectangle plus a flag byte, read from a stream and copyable into another instance. release
 * zeroes every field so the object can be refilled.
 */
package com.talrenia.hedgehog.animation;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.common.io.Serializable2;

import java.io.DataInputStream;
import java.io.IOException;

public final class FrameBounds
        extends StatBlock
        implements Serializable2 {
    public final static FrameBounds DEFAULT = new FrameBounds();
    private byte flags;

    public byte getFlags() {
        return flags;
    }

    public void release() {
        x = y = width = height = 0x0;
        flags = 0x0;
    }

    /**
     * Copies field by field, so the target keeps no link to this instance.
     */
    public void copyTo(FrameBounds frame) {
        frame.x = x;
        frame.y = y;
        frame.width = width;
        frame.height = height;
        frame.flags = flags;
    }

    @Override
    public void load(DataInputStream dis) throws IOException {
        // Stream layout is four shorts (x, y, width, height) followed by one flag byte, 9 bytes in
        // all.
        x = dis.readShort();
        y = dis.readShort();
        width = dis.readShort();
        height = dis.readShort();
        flags = dis.readByte();
    }
}
