/*
 * Callback that is given the source unit, the skill and the target unit.
 */
package com.talrenia.hedgehog.battle.effect;

public interface EffectCallback
{
    void onApply(BattleUnit source, Indexable skill, BattleUnit target);
}
