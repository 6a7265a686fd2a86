/*
 * Battle unit that can never be targeted, ignores copyFrom and returns null from clone.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.level.StageManager;

public abstract class Placeholder
extends BattleUnit {
    public Placeholder(StageManager stageData) {
        super(stageData);
    }

    @Override
    public final boolean isTarget(BattleUnit target, byte strength) {
        return false;
    }

    @Override
    public void copyFrom(BattleUnit opponent) {
    }

    @Override
    public Object clone() {
        return null;
    }

    @Override
    public byte[][] getFrameBytes() {
        // The frame bytes are this unit's state indices, a null slot and two empty arrays.
        return new byte[][]{this.stateIndices, null, new byte[0], new byte[0]};
    }
}
