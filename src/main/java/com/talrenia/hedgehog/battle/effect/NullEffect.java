/*
 * Placeholder unit whose overrides do nothing. Clean-up and copying are empty, and getFrameBytes
 * and clone both return null, so callers must handle a null frame array or copy.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.level.StageManager;

public final class NullEffect extends Placeholder
{
    public NullEffect(final StageManager stageManager)
    {
        super(stageManager);
    }

    public final void clearRoundEffects()
    {
    }

    public final byte[][] getFrameBytes()
    {
        return null;
    }

    public final Object clone()
    {
        return null;
    }

    public final void copyFrom(final BattleUnit other)
    {
    }
}
