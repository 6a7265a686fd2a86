package com.talrenia.hedgehog.bullet;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.battle.effect.Indexable;

/**
 * A unit blocked the bullet, which expires there and spawns its onExpire.
 */
final class TertiaryEffectCallback implements EffectCallback {
    private final Bullet bullet;

    TertiaryEffectCallback(Bullet bullet) {
        this.bullet = bullet;
    }

    @Override
    public void onApply(BattleUnit source, Indexable skill, BattleUnit target) {
        if (this.bullet.state == 0) {
            this.bullet.state = 1;
            this.bullet.spawnChild(this.bullet.pattern.getOnExpire());
        }
    }
}
