/*
 * Holds a loaded economy snapshot: a list of item rewards, a money amount and three reserve
 * values, all filled by load and handed out by the getters as the very arrays the object keeps.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.common.io.Serializable2;
import com.talrenia.core.lifecycle.AdListener2;

import java.io.DataInputStream;
import java.io.IOException;

public final class EconomyState implements AdListener2, Serializable2 {

    private ItemReward[] partsElements;
    private int[] reserveValues = new int[3];
    private int money;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        // Layout: a short count, that many ItemReward records, the money int, then exactly three
        // reserve ints; a negative count makes the array allocation throw.
        short count = stream.readShort();
        partsElements = new ItemReward[count];
        for (int i=0; i<count; i++) {
            partsElements[i] = new ItemReward();
            partsElements[i].load(stream);
        }
        money = stream.readInt();
        for (int i=0; i<reserveValues.length; i++) {
            reserveValues[i] = stream.readInt();
        }
    }

    public final int getMoney() {
        return money;
    }

    public final int[] getReserveValues() {
        return reserveValues;
    }

    public final ItemReward[] getPartsElements() {
        return partsElements;
    }

    @Override
    public final void release() {
        // Each reward slot is cleared before the arrays are dropped, so the array getters return
        // null afterwards.
        for (int i=0; i<partsElements.length; i++) {
            partsElements[i] = null;
        }
        partsElements = null;
        reserveValues = null;
    }
}
