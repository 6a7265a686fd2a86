/*
 * Reads the fields that every item template shares, after the fields of ItemSlotReference: text
 * ids, order, price, count-prefixed composition and decomposition part lists, and packed ids of
 * the items this one can compose. The first getCanComposeItems call turns the packed ids into
 * templates through the game data from GameApi, then drops the ids. Text getters look up their
 * text on each call. release frees the part lists, so it relies on readFrom having filled them.
 */
package com.talrenia.hedgehog.anim;

import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The base of all item templates read from the game data stream.
 * Composable items are referenced by a type in the upper 16 bits
 * (0: equipment, 1: goods) and an id in the lower 16 bits.
 */
public abstract class ItemTemplate extends ItemSlotReference {
    private short itemId;
    private int nameId;
    private int orderId;
    private int briefDescriptionId, detailedDescriptionId;
    private int price;
    private EconomyState[] compositionParts;
    private EconomyState[] decompositionParts;

    // The packed ids of composable items, resolved lazily into canComposeItems.
    private int[] composeIds;
    private ItemTemplate[] canComposeItems;

    /**
     * Kept for subclasses; getCanComposeItems looks its game data up through GameApi instead.
     */
    protected GameData gameData;

    /* Public Interface */

    public ItemTemplate(GameData gameData) {
        super(gameData);
        this.gameData = gameData;
    }

    @Override
    public StreamReadable readFrom(DataInputStream input) throws IOException {
        super.readFrom(input);
        itemId = input.readShort();
        nameId = input.readInt();
        orderId = input.readInt();
        briefDescriptionId = input.readInt();
        detailedDescriptionId = input.readInt();
        price = input.readInt();

        // Each part list is a short count followed by that many EconomyState records, each loading
        // its own fields.
        short compositionCount = input.readShort();
        compositionParts = new EconomyState[compositionCount];
        for (int i = 0; i < compositionCount; i++) {
            compositionParts[i] = new EconomyState();
            compositionParts[i].load(input);
        }

        short decompositionCount = input.readShort();
        decompositionParts = new EconomyState[decompositionCount];
        for (int i = 0; i < decompositionCount; i++) {
            decompositionParts[i] = new EconomyState();
            decompositionParts[i].load(input);
        }


        short compositeItemCount = input.readShort();
        // With a count of zero composeIds stays null and getCanComposeItems returns null.
        if (compositeItemCount > 0) {
            composeIds = new int[compositeItemCount];
            for (int i = 0; i < compositeItemCount; i++)
                composeIds[i] = input.readInt();
        }

        return this;
    }

    public ItemTemplate[] getCanComposeItems() {
        if (canComposeItems == null && composeIds != null) {
            GameData theGameData = GameApi.getInstance().getGameDataAddin();

            canComposeItems = new ItemTemplate[composeIds.length];
            for (int i = 0; i < canComposeItems.length; i++) {
                // The upper 16 bits give the type and the lower 16 the id; e.g. 0x00010005 gives
                // type 1 and id 5, resolved with getGoods(5), and a type other than 0 or 1 leaves
                // its slot null.
                short type = (short) ((composeIds[i] & 0xffff0000) >> 16);
                short id = (short) (composeIds[i] & 0xffff);

                switch (type) {
                    case 0:
                        canComposeItems[i] = theGameData.getEquipment(id);
                        break;
                    case 1:
                        canComposeItems[i] = theGameData.getGoods(id);
                        break;
                    default:
                        break;
                }
            }

            // Clearing the ids makes the resolution run once; later calls return the cached array.
            composeIds = null;
        }

        return canComposeItems;
    }

    public String getName() {
        return GameApi.getInstance().getText(nameId);
    }

    public int getPrice() {
        return price;
    }

    public String getBriefDescription() {
        return GameApi.getInstance().getText(briefDescriptionId);
    }

    public String getDetailedDescription() {
        return GameApi.getInstance().getText(detailedDescriptionId);
    }

    public short getId() {
        return itemId;
    }

    public int getOrderId() {
        return orderId;
    }

    public EconomyState[] getCompositionParts() {
        return compositionParts;
    }

    public EconomyState[] getDecompositionParts() {
        return decompositionParts;
    }

    /* Interface Implementations */

    public abstract byte getItemType();

    @Override
    public void release() {
        super.release();
        canComposeItems = null;
        composeIds = null;
        for (int i = 0; i < compositionParts.length; i++) {
            compositionParts[i].release();
            compositionParts[i] = null;
        }
        for (int i = 0; i < decompositionParts.length; i++) {
            decompositionParts[i].release();
            decompositionParts[i] = null;
        }

        compositionParts = null;
        decompositionParts = null;
    }
}
