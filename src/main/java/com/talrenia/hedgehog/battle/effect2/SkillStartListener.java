package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.battle.effect.Indexable;
import com.talrenia.hedgehog.game.world.event.Effect;

/**
 * Runs the skill's start effects from the attacker onto the unit the callback reports.
 */
final class SkillStartListener implements EffectCallback {
    private final SkillEffect skill;

    SkillStartListener(SkillEffect skill) {
        this.skill = skill;
    }

    @Override
    public final void onApply(BattleUnit source, Indexable from, BattleUnit target) {
        Effect[] effects = skill.startEffects;
        // A skill read with no start effects holds null here.
        if (effects != null) {
            for (Effect effect : effects) {
                effect.apply(source, target);
            }
        }
    }
}
