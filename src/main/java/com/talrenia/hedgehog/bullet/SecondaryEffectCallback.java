package com.talrenia.hedgehog.bullet;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.battle.effect.Indexable;

/**
 * A unit dodged the bullet. It flies on; a bullet with a hit list does not try that unit again.
 */
final class SecondaryEffectCallback implements EffectCallback {
    private final Bullet bullet;

    SecondaryEffectCallback(Bullet bullet) {
        this.bullet = bullet;
    }

    @Override
    public void onApply(BattleUnit source, Indexable skill, BattleUnit target) {
        if (this.bullet.hitList != null) {
            this.bullet.hitList.add(target);
        }
    }
}
