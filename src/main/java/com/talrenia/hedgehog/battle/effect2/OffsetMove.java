/*
 * Recentres the camera on the target's states 7 and 8, then places the target at a fixed offset
 * from the camera.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.tilemap.TileMap;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Offset-based camera-relative Move action.
 * Moves the target relative to the camera position with a fixed offset.
 */
public class OffsetMove extends BaseAction implements Serializable2 {

    private short offsetX;
    private short offsetY;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        offsetX = stream.readShort();
        offsetY = stream.readShort();
    }


    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        // The camera must be updated first, because the position below is read from TileMap's
        // static camera coordinates.
        target.getTileMap().updateCamera(target.states[7], target.states[8]);
        // With camera x 100 and offsetX -20 the target goes to x 80; sums beyond the short range
        // wrap when cast.
        target.setPosition((short) (TileMap.getCameraX() + offsetX), (short) (TileMap.getCameraY() + offsetY));
    }

    public String toString() {
        return super.toString();
    }
}
