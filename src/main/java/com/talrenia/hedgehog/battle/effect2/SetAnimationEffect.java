/*
 * Battle action that switches the target's animation to an id held in the target's own custom
 * data, at a loaded index.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.action.BaseAction;

import java.io.DataInputStream;
import java.io.IOException;

public class SetAnimationEffect extends BaseAction implements Serializable2 {

    private short animationIndex;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        animationIndex = stream.readShort();
    }

    @Override
    protected final void apply(BattleUnit source, BattleUnit target) {
        // The slot value is narrowed to short; for example, animationIndex 2 with customData[2] of
        // 7 selects animation 7.
        target.setAnimationId((short) target.customData[animationIndex]);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
