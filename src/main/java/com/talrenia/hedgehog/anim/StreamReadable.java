package com.talrenia.hedgehog.anim;

import com.talrenia.core.lifecycle.AdListener2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * This interface is used to initialize data from stream.
 */
public interface StreamReadable extends AdListener2 {
    /**
     * Fills this object from the stream and returns it, allowing chained calls.
     */
    StreamReadable readFrom(DataInputStream dis) throws IOException;
}
