/*
 * Applies a skill's effect list to a target. For each requirement, BitFlags.apply combines the
 * target's custom-data slot at rank with amount according to kind, and the result is written back.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.anim.ItemRequirement;
import com.talrenia.hedgehog.util.BitFlags;

final class EffectApplier
implements EffectCallback {
    final SkillInstance source;

    EffectApplier(SkillInstance skillInstance) {
        this.source = skillInstance;
    }

    @Override
    public final void onApply(BattleUnit emitter, Indexable map, BattleUnit target) {
        // map must be a SkillInstance, else the cast throws.
        SkillInstance self = (SkillInstance)map;
        ItemRequirement[] request = self.getTemplate().getEffects();
        for (ItemRequirement r : request) {
            target.unifiedCustomData[r.rank] = BitFlags.apply(r.kind, target.unifiedCustomData[r.rank], r.amount);
        }
    }
}
