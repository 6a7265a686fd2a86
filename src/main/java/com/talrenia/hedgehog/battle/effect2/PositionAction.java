/*
 * Reads two floats and a short from the stream after the action id and hands them to the target's
 * setScaleTarget each time the action applies.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

public class PositionAction extends BaseAction implements Serializable2 {
    private float posX;
    private float posY;
    private short layer;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        posX = stream.readFloat();
        posY = stream.readFloat();
        layer = stream.readShort();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        // posX, posY and layer pass through unchanged, with no scaling or checks here.
        target.setScaleTarget(posX, posY, layer);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
