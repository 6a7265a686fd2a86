/*
 * Static pool of status effect instances. acquire reuses an expired entry or appends a new one,
 * then fills its properties from a status template at the given level. assign then sets the turn
 * count and the target. releaseAll clears the references in each pooled instance and drops the
 * pool, so the next acquire starts a new list.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.anim.ItemDetail;
import com.talrenia.hedgehog.bridge.GameApi;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pooled item effect. properties holds 39 property values for one level, and remainingTurns at or
 * below 0 makes the instance reusable.
 */
public final class EffectInstance implements AdListener2
{
    private static List pool;
    public int remainingTurns;
    private BattleUnit target;
    public int index;
    private ItemDetail template;
    public int[] properties;

    public EffectInstance()
    {
        super();
        this.properties = new int[39];
    }

    /**
     * n indexes the game data's status array.
     */
    public static ItemDetail lookupTemplate(final int n)
    {
        return (ItemDetail) GameApi.getInstance().getGameDataAddin().getStatuses()[n];
    }

    /**
     * Because the scan keeps the last expired entry it finds, later entries are chosen first. A
     * new or reused instance stays expired until assign gives it positive turns, so two acquires
     * with no assign between them return the same object.
     */
    public static EffectInstance acquire(final int n, final short level)
    {
        Object o = null;
        if (EffectInstance.pool == null)
        {
            EffectInstance.pool = new ArrayList();
        }
        // reuse the last expired instance in the pool
        for (int i = 0; i < EffectInstance.pool.size(); ++i)
        {
            Object o2 = o;
            final EffectInstance instance = (EffectInstance) EffectInstance.pool.get(i);
            if (instance.isExpired())
            {
                o2 = instance;
            }
            o = o2;
        }
        if (o == null)
        {
            o = new EffectInstance();
            EffectInstance.pool.add(o);
        }
        ((EffectInstance) o).init(lookupTemplate(n), level);
        return (EffectInstance) o;
    }

    /**
     * Released instances have null properties, so they are dropped with the pool rather than
     * reused.
     */
    public static void releaseAll()
    {
        if (EffectInstance.pool != null)
        {
            final Iterator iterator = EffectInstance.pool.iterator();
            while (iterator.hasNext())
            {
                ((EffectInstance) iterator.next()).release();
            }
            EffectInstance.pool.clear();
            EffectInstance.pool = null;
        }
    }

    /**
     * Every one of the 39 slots is overwritten, so nothing from an earlier use remains.
     */
    public final void init(final ItemDetail template, final short level)
    {
        this.template = template;
        for (int i = 0; i < this.properties.length; ++i)
        {
            this.properties[i] = template.getPropertyValue(i, level);
        }
    }

    /**
     * For sellable templates, turns are capped at the template's max durability. For example, 5
     * turns with a max of 3 gives 3. Other templates keep the requested count.
     */
    public final void assign(final int turns, final BattleUnit unit)
    {
        if (this.template.isSellable())
        {
            this.remainingTurns = Math.min(turns, this.template.getMaxDurability());
        }
        else
        {
            this.remainingTurns = turns;
        }
        this.target = unit;
    }

    public final BattleUnit getTarget()
    {
        return this.target;
    }

    public final boolean isExpired()
    {
        return this.remainingTurns <= 0;
    }

    public final ItemDetail getTemplate()
    {
        return this.template;
    }

    /**
     * init must not be called after this, because properties is null.
     */
    public final void release()
    {
        this.template = null;
        this.properties = null;
        this.target = null;
    }
}
