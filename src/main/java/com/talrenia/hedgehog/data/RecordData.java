/*
 * Plain record of a group, kind, value and enabled flag, read from a stream in that fixed order,
 * with a helper that reads a short-prefixed array of such records.
 */
package com.talrenia.hedgehog.data;

import com.talrenia.hedgehog.anim.StreamReadable;
import java.io.DataInputStream;

public final class RecordData implements StreamReadable {

    public short group;
    public byte kind;
    public int value;
    public boolean enabled;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        group = stream.readShort();
        kind = stream.readByte();
        value = stream.readInt();
        enabled = stream.readBoolean();
    }

    // Holds only values, so there is nothing to let go of.
    @Override
    public final void release() {
    }

    // Returns null when the stored count is not positive.
    public static RecordData[] readArray(DataInputStream stream)
            throws Exception {
        RecordData[] records = null;
        short len = stream.readShort();
        // For a count of 3 the loop reads three records of 8 bytes each (2 + 1 + 4 + 1) directly
        // after the 2-byte count.
        if (len > 0) {
            records = new RecordData[len];
            for (int i = 0; i < len; i++) {
                records[i] = new RecordData();
                records[i].read(stream);
            }
        }
        return records;
    }
}
