/*
 * Callback receiving a single int. EffectValueListener uses it to add positive values to a hit
 * count.
 */
package com.talrenia.hedgehog.battle.effect;

public interface ValueListener
{
    void onValue(int value);
}
