/*
 * Reads one string record with readUTF and keeps it until release clears it.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A single text read from a stream.
 */
public final class TextValue implements StreamReadable {
    private String text;

    /* Data Mutators */

    protected TextValue() {
    }

    @Override
    public final StreamReadable readFrom(DataInputStream input) throws IOException {
        // DataInputStream reads this as a two-byte length prefix followed by modified UTF-8 bytes.
        text = input.readUTF();
        return this;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final void release() {
        text = null;
    }
}
