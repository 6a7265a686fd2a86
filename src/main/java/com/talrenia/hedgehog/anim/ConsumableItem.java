/*
 * Holds a non-equipment item record. After the shared template fields it reads 39 property ints,
 * usage flag bits, two animation ids, an affect-actor byte and an affect time, in that stream
 * order. The can* getters test the flags bit by bit. The count lives only in memory and is never
 * part of the record.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.util.BitFlags;

import java.io.DataInputStream;
import java.io.IOException;

// Commodities except equipment.
public final class ConsumableItem extends ItemTemplate {
    private short usageFlags;
    private int count;
    private byte affectActor;
    private short affectTime;
    private short userAnimationId;
    private short recipientAnimationId;
    /**
     * Sized 39 by the constructor and filled in full by readFrom; getPropertyDatas hands out this
     * same array, so writes through it change this item.
     */
    private int[] propertyDatas;

    /* Public Interface */

    protected ConsumableItem(GameData gameData) {
        super(gameData);
        propertyDatas = new int[39];
    }

    /* Data Mutators */

    @Override
    public final StreamReadable readFrom(DataInputStream input) throws IOException {
        // The base template fields come first in the stream, so they must be read before the
        // property block.
        super.readFrom(input);
        for (int i = 0; i < propertyDatas.length; i++)
            propertyDatas[i] = input.readInt();

        usageFlags = input.readShort();
        userAnimationId = input.readShort();
        recipientAnimationId = input.readShort();
        affectActor = input.readByte();
        affectTime = input.readShort();

        return this;
    }

    /* Getter/Setter */

    @Override
    public final byte getItemType() {
        // Type 1 is the code that ItemTemplate.getCanComposeItems resolves through getGoods.
        return 1;
    }

    public final boolean canUse() {
        return BitFlags.hasFlag(usageFlags, 0x01);
    }

    public final boolean canSell() {
        return BitFlags.hasFlag(usageFlags, 0x02);
    }

    public final boolean canDrop() {
        return BitFlags.hasFlag(usageFlags, 0x04);
    }

    public final short getUserAnimationID() {
        return userAnimationId;
    }

    public final short getRecipientAnimationID() {
        return recipientAnimationId;
    }

    public final byte getAffectActor() {
        return affectActor;
    }

    public final short getAffectTime() {
        return affectTime;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        // Negative counts clamp to zero, e.g. setCount(-5) stores 0.
        this.count = count < 0 ? 0 : count;
    }

    public final int[] getPropertyDatas() {
        return propertyDatas;
    }

    /* Public Interface */

    @Override
    public final void release() {
        super.release();
        propertyDatas = null;
    }
}
