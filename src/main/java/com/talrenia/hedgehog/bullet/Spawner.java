package com.talrenia.hedgehog.bullet;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.module.bullet.BulletManager;

/**
 * A pattern's follow-up: when a bullet hits or expires it starts the bullet of another table
 * pattern where it stands, for the same owner.
 */
public final class Spawner {
    private final BulletManager table;
    private final short pattern;

    public Spawner(BulletManager table, short pattern) {
        this.table = table;
        this.pattern = pattern;
    }

    public void spawn(BattleUnit owner, short x, short y, byte side, short scale, short width, boolean aimed,
                      int layer) {
        this.table.add(this.pattern, owner, null, x, y, side, scale, width, aimed, layer);
    }
}
