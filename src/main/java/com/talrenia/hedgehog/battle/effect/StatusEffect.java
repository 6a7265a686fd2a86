/*
 * Placeholder unit whose round clean-up only calls tryCollect and ignores the result, never
 * falling back to the base clean-up.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.level.StageManager;

public final class StatusEffect extends Placeholder
{
    public StatusEffect(final StageManager stageManager)
    {
        super(stageManager);
    }

    public final void clearRoundEffects()
    {
        this.tryCollect();
    }
}
