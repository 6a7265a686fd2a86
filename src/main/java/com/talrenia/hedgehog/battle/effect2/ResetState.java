/*
 * Resets the target unit through its own reset method when applied. load reads only the action id,
 * and the owner unit is not used.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reset entity state action
 */
public class ResetState extends BaseAction implements Serializable2 {

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        target.reset();
    }

    public String toString() {
        return super.toString();
    }
}
