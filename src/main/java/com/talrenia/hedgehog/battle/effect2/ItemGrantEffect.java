/*
 * Battle action that, when applied, looks up a renderable by a loaded item id in a table fetched
 * from GameApi and removes it from the target unit's render set.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.core.graphics.node.Renderable;
import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.action.BaseAction;

import java.io.DataInputStream;
import java.io.IOException;

public class ItemGrantEffect extends BaseAction implements Serializable2 {

    private com.talrenia.hedgehog.scene.render.AssetTable itemTable;
    private short itemId;

    public ItemGrantEffect() {
        // The table is fetched at construction, so GameApi must be ready before this action is
        // created.
        itemTable = (com.talrenia.hedgehog.scene.render.AssetTable)
                GameApi.getInstance().getAddin(12);
    }

    @Override
    public final void load(DataInputStream stream) throws IOException {
        // Stream layout is the action id followed by the item id, both shorts.
        actionId = stream.readShort();
        itemId = stream.readShort();
    }

    @Override
    protected final void apply(BattleUnit source, BattleUnit target) {
        Renderable item = itemTable.find(itemId);
        // An id with no entry in the table leaves the target unchanged.
        if (item != null) {
            target.removeFromRender(item);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
