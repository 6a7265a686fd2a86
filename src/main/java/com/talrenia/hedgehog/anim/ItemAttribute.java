/*
 * Reads an attribute record made of a name text id, a type byte and a description text id. The
 * getters turn the ids into text through GameApi on each call. value is not part of the record and
 * changes only through setValue.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Represents the attribute of an item.
 */
public final class ItemAttribute implements StreamReadable {
    private int descriptionId;
    private int nameId;
    private short value;
    private byte type;

    /* Data Mutators */

    protected ItemAttribute() {
    }

    @Override
    public final StreamReadable readFrom(DataInputStream input) throws IOException {
        // Stream order is name id, type, description id.
        nameId = input.readInt();
        type = input.readByte();
        descriptionId = input.readInt();
        return this;
    }

    /* Public Interface */

    public final String getName() {
        return GameApi.getInstance().getText(nameId);
    }

    public final byte getType() {
        return type;
    }

    // The text describes this attribute.
    public final String getDescription() {
        return GameApi.getInstance().getText(descriptionId);
    }

    public final short getValue() {
        return value;
    }

    public final void setValue(short value) {
        this.value = value;
    }

    /* Interface Implementations */

    @Override
    public final void release() {

    }
}
