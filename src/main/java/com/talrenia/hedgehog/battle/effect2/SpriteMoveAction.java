/*
 * Points a post-effect of the frame loop scene at a spot offset from the target, with a strength
 * taken from one of the target's customData slots. Mode 0 drives the blur and mode 1 the scene
 * effect; other modes do nothing.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.scene.postfx.PostFxScene;
import com.talrenia.hedgehog.bridge.GameApi;
import java.io.DataInputStream;
import java.io.IOException;

public class SpriteMoveAction
        extends BaseAction
        implements Serializable2 {
    private PostFxScene spriteMover = GameApi.getInstance().getFrameLoop();
    private short valueIndex;
    private short deltaY;
    private short deltaX;
    private byte mode;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        actionId = dataStream.readShort();
        valueIndex = dataStream.readShort();
        deltaX = dataStream.readShort();
        deltaY = dataStream.readShort();
        mode = dataStream.readByte();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        // The spot is the target's origin shifted by deltaX and deltaY from the stream.
        int posX = target.getOriginX() + deltaX;
        int posY = target.getOriginY() + deltaY;
        // Values are stored in hundredths: a stored 50 gives an amount of 0.5, and 250 gives 2.5.
        float amount = target.customData[valueIndex] / 100.0f;
        // a stored value of -100 switches the effect off
        boolean isActive = amount != -1.0f;
        switch (mode) {
            case 0:
                if (isActive) {
                    spriteMover.setBlurTarget(posX, posY, amount);
                } else if (spriteMover.blurBuffer != null) {
                    spriteMover.blurBuffer.setActive(false);
                }
                break;
            case 1:
                if (isActive) {
                    spriteMover.setSceneTarget(posX, posY, amount);
                } else if (spriteMover.sceneBuffer != null) {
                    spriteMover.sceneBuffer.setActive(false);
                }
                break;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
