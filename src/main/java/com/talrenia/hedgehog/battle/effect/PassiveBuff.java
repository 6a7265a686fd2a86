/*
 * Battle unit that hands round clean-up to the base class and exposes its state indices as the
 * first of four frame byte rows. clone sizes a new states array and then calls copyFrom. copyFrom
 * copies the arrays and reruns the base initState and the animation setup.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.level.StageManager;

/**
 * Battle unit that always refuses isTarget. Its copies duplicate states and custom data but not
 * properties.
 */
public final class PassiveBuff extends BattleUnit
{
    public PassiveBuff(final StageManager stageManager)
    {
        super(stageManager);
    }

    /**
     * The base clean-up runs only when tryCollect reports false.
     */
    public final void clearRoundEffects()
    {
        if (!super.tryCollect())
        {
            super.clearRoundEffects();
        }
    }

    /**
     * Unlike the empty arrays in the other rows, the second row is null.
     */
    public final byte[][] getFrameBytes()
    {
        return new byte[][]
        {
            super.stateIndices,
            null,
            new byte[0],
            new byte[0]
        };
    }

    public final boolean isTarget(final BattleUnit other, final byte type)
    {
        return false;
    }

    public final Object clone()
    {
        final PassiveBuff passiveBuff = new PassiveBuff(super.getStage());
        // copyFrom copies into this array using its length, so it has to exist first.
        passiveBuff.states = new short[super.states.length];
        passiveBuff.setBattleField(super.getBattleField());
        passiveBuff.copyFrom(this);
        return passiveBuff;
    }

    public final void copyFrom(final BattleUnit other)
    {
        try
        {
            super.copyFrom(other);
            System.arraycopy(other.states, 0, super.states, 0, super.states.length);
            // Custom data is reallocated only when its length differs from the source's.
            if (super.customData == null || super.customData.length != other.customData.length)
            {
                super.customData = null;
                super.customData = new int[other.customData.length];
            }
            System.arraycopy(other.customData, 0, super.customData, 0, super.customData.length);
            // A null source array for unified data makes this instance's array null as well.
            if (other.unifiedCustomData != null)
            {
                if (super.unifiedCustomData == null || super.unifiedCustomData.length != other.unifiedCustomData.length)
                {
                    super.unifiedCustomData = null;
                    super.unifiedCustomData = new int[other.unifiedCustomData.length];
                }
                System.arraycopy(other.unifiedCustomData, 0, super.unifiedCustomData, 0, super.unifiedCustomData.length);
            }
            else
            {
                super.unifiedCustomData = null;
            }
            // Calls the base initState directly, since this class has no item table to reload.
            super.initState(super.states, super.customData, super.unifiedCustomData);
            // After the reset, the copy clears flag 32, sets state 24 to -1 and flag 8, and
            // rebuilds its animation before recording the source's state 1 as lastIndex.
            this.clearFlag(32);
            super.states[24] = -1;
            this.setFlag(8);
            this.ensureAnimationNode();
            this.applyStateAnimation(false);
            super.lastIndex = other.states[1];
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
