package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.battle.effect.Indexable;
import com.talrenia.hedgehog.game.world.event.Effect;

/**
 * Runs the skill's end effects from the attacker onto the unit the callback reports.
 */
final class SkillEndListener implements EffectCallback {
    private final SkillEffect skill;

    SkillEndListener(SkillEffect skill) {
        this.skill = skill;
    }

    @Override
    public final void onApply(BattleUnit source, Indexable from, BattleUnit target) {
        Effect[] effects = skill.endEffects;
        // A skill read with no end effects holds null here.
        if (effects != null) {
            for (Effect effect : effects) {
                effect.apply(source, target);
            }
        }
    }
}
