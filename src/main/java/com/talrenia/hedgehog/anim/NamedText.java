/*
 * Keeps two text ids read from a stream and turns each into a string through the shared GameApi
 * instance on every call, caching nothing.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

public final class NamedText implements StreamReadable {

    private int nameId;
    private int descriptionId;

    protected NamedText() {}

    @Override
    public final StreamReadable readFrom(DataInputStream stream) throws IOException {
        nameId = stream.readInt();
        descriptionId = stream.readInt();

        return this;
    }

    public final String getName() {
        return GameApi.getInstance().getText(nameId);
    }

    public final String getDescription() {
        return GameApi.getInstance().getText(descriptionId);
    }

    /**
     * Only two ints are held, so there is nothing to free.
     */
    @Override
    public final void release() {
    }
}
