/*
 * Contract for reading a battle effect's stats (power, range, cost, speed, count, duration, delay,
 * radius, flags and target type) and for building a StatBlock from three short values.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.core.geom.shape.StatBlock;

public interface BattleStats
{
    public abstract StatBlock buildEffect(short first, short second, short third);

    public abstract short getPower();

    public abstract short getRange();

    public abstract short getCost();

    public abstract short getSpeed();

    public abstract int getCount();

    public abstract short getDuration();

    public abstract short getDelay();

    public abstract short getRadius();

    public abstract byte getFlags();

    public abstract byte getTargetType();
}
