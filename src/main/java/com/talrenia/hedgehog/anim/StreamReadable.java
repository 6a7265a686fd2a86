package com.talrenia.hedgehog.anim;

import com.talrenia.core.lifecycle.AdListener2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This interface is used to initialize data from stream.
 */
public interface StreamReadable extends AdListener2 {
    /**
     * Fills this object from the stream and returns it, allowing chained calls. Implementers
     * override this or read; each default runs the other.
     */
    default StreamReadable readFrom(DataInputStream dis) throws IOException {
        try {
            read(dis);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        return this;
    }

    /**
     * Fills this object from the stream, for records read by action code that throws any error.
     */
    default void read(DataInputStream dis) throws Exception {
        readFrom(dis);
    }
}
