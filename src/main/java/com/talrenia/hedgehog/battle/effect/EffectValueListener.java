/*
 * Listener that adds each positive reported value to its owner's hit count. Zero and negative
 * values are ignored.
 */
package com.talrenia.hedgehog.battle.effect;

final class EffectValueListener implements ValueListener
{
    final PlayerCharacter owner;

    EffectValueListener(final PlayerCharacter owner)
    {
        this.owner = owner;
    }

    public final void onValue(final int value)
    {
        if (value > 0)
        {
            this.owner.addHitCount(value);
        }
    }
}
