/*
 * Compares the current scene id from GameApi's scene add-in with a stored id by an operator code;
 * the unit passed to matches is not consulted.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.Condition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.core.math.Bounds;

import java.io.DataInputStream;
import java.io.IOException;

public class SceneIdCondition extends Condition {

    private byte compareOp;
    private short sceneId;

    @Override public final boolean matches(BattleUnit effect) {
        return Bounds.compare(GameApi.getInstance().getSceneAddin().getCurSceneId(),
                compareOp, sceneId);
    }

    @Override public final void readFrom(DataInputStream in) throws IOException {
        // The stream holds no key for this condition: the operator byte comes first, then the id
        // short.
        compareOp = in.readByte();
        sceneId = in.readShort();
    }

    @Override public String toString() {
        return super.toString();
    }
}
