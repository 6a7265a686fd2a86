package com.talrenia.hedgehog.bullet;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.battle.effect.Indexable;

/**
 * A unit took the bullet's hit. A piercing bullet (pattern flag 8) notes the unit in its hit list,
 * when it keeps one, and flies on; any other bullet plays its hit phase and spawns its onHit.
 */
final class PrimaryEffectCallback implements EffectCallback {
    private final Bullet bullet;

    PrimaryEffectCallback(Bullet bullet) {
        this.bullet = bullet;
    }

    @Override
    public void onApply(BattleUnit source, Indexable skill, BattleUnit target) {
        if (this.bullet.pattern.hasFlag(8)) {
            if (this.bullet.hitList != null) {
                this.bullet.hitList.add(target);
            }
        } else if (this.bullet.state == 0) {
            this.bullet.state = 2;
            this.bullet.spawnChild(this.bullet.pattern.getOnHit());
        }
    }
}
