/*
 * Static pool of skill applications. acquire reuses an expired entry or appends one, and stores
 * the skill template and level. setup then fixes the target, turn count, flag bits and percent.
 * applyTo turns a template stat into an amount, sends it to the unit's applyAttack, and on success
 * runs the callback created in the constructor. releaseAll clears each instance and drops the
 * pool.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.hedgehog.anim.SkillData;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.util.BitFlags;
import com.talrenia.core.math.Bounds;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SkillInstance implements Indexable, AdListener2
{
    /**
     * Shared by every SkillInstance and created on the first acquire.
     */
    private static List pool;
    public int remainingTurns;
    private int percent;
    private byte hitType;
    public int index;
    private BattleUnit target;
    private SkillData template;
    private short level;
    private short flags;
    private EffectCallback callback;

    public SkillInstance()
    {
        super();
        this.callback = new EffectApplier(this);
    }

    public static SkillData lookupTemplate(final int n)
    {
        return (SkillData) GameApi.getInstance().getGameDataAddin().getSkillDatas()[n];
    }

    /**
     * Scans like the status pool, keeping the last expired entry. A new instance has 0 turns, so
     * it stays reusable until setup gives it positive turns.
     */
    public static SkillInstance acquire(final int n, final short level)
    {
        Object o = null;
        if (SkillInstance.pool == null)
        {
            SkillInstance.pool = new ArrayList();
        }
        // reuse the last expired instance in the pool
        for (int i = 0; i < SkillInstance.pool.size(); ++i)
        {
            Object o2 = o;
            final SkillInstance skillInstance = (SkillInstance) SkillInstance.pool.get(i);
            if (skillInstance.isExpired())
            {
                o2 = skillInstance;
            }
            o = o2;
        }
        if (o == null)
        {
            o = new SkillInstance();
            SkillInstance.pool.add(o);
        }
        ((SkillInstance) o).init(lookupTemplate(n), level);
        return (SkillInstance) o;
    }

    public static void releaseAll()
    {
        if (SkillInstance.pool != null)
        {
            final Iterator iterator = SkillInstance.pool.iterator();
            while (iterator.hasNext())
            {
                ((SkillInstance) iterator.next()).release();
            }
            SkillInstance.pool.clear();
            SkillInstance.pool = null;
        }
    }

    /**
     * Turns, flags, percent and target are not reset here, so setup must follow before applyTo.
     */
    public final void init(final SkillData template, final short level)
    {
        this.level = level;
        this.template = template;
    }

    /**
     * For templates where isAllTargets is true, turns are capped by getMpCost. For example, 6
     * turns with a cost of 4 gives 4.
     */
    public final void setup(final int turns, final BattleUnit unit, final int percent, final short flagMask)
    {
        this.target = unit;
        if (this.template.isAllTargets())
        {
            this.remainingTurns = Math.min(turns, this.template.getMpCost());
        }
        else
        {
            this.remainingTurns = turns;
        }
        // A mask of exactly -32768 (only the sign bit set) takes the flags from the template's
        // getRange.
        if (flagMask == -32768)
        {
            this.flags = this.template.getRange();
        }
        else
        {
            this.flags = 0;
            // Only bits 0 to 12 are copied, so bits 13 to 15 are dropped. For example, a mask of
            // 0x6005 gives flags of 5.
            for (int i = 0; i < 13; ++i)
            {
                final int bit = 1 << i;
                if (BitFlags.isSet(flagMask, bit))
                {
                    this.flags = BitFlags.setBit(this.flags, bit);
                }
            }
        }
        this.percent = percent;
    }

    public final SkillData getTemplate()
    {
        return this.template;
    }

    public final BattleUnit getTarget()
    {
        return this.target;
    }

    public final boolean isExpired()
    {
        return this.remainingTurns <= 0;
    }

    /**
     * Reads the template property at this instance's level.
     */
    public final int getStat(final int key)
    {
        return this.template.getProperty(key, this.level);
    }

    public final void applyTo(final BattleUnit battleUnit)
    {
        // When the unit has flag 4096, applyAttack is skipped by the short-circuit below and the
        // hit counts as successful.
        final boolean checkFlag = battleUnit.checkFlag(4096);
        final boolean bit1 = BitFlags.isSet(this.flags, 1);
        final boolean noBit2 = !BitFlags.isSet(this.flags, 2);
        final boolean bit4 = BitFlags.isSet(this.flags, 4);
        final boolean bit8 = BitFlags.isSet(this.flags, 8);
        final boolean bit16 = BitFlags.isSet(this.flags, 16);
        final boolean bit32 = BitFlags.isSet(this.flags, 32);
        final boolean bit64 = BitFlags.isSet(this.flags, 64);
        final boolean bit128 = BitFlags.isSet(this.flags, 128);
        final boolean bit256 = BitFlags.isSet(this.flags, 256);
        final boolean bit1024 = BitFlags.isSet(this.flags, 1024);
        final boolean bit2048 = BitFlags.isSet(this.flags, 2048);
        final boolean bit4096 = BitFlags.isSet(this.flags, 4096);
        int baseValue = 0;
        // The stat used depends on the hit type: 0 uses 5, 1 uses 7, 2 uses 21 and 3 uses 29. Any
        // other type gives 0.
        switch (this.hitType)
        {
            case 0:
            {
                baseValue = this.getStat(5);
                break;
            }
            case 1:
            {
                baseValue = this.getStat(7);
                break;
            }
            case 2:
            {
                baseValue = this.getStat(21);
                break;
            }
            case 3:
            {
                baseValue = this.getStat(29);
                break;
            }
        }
        // Integer percent scaling truncates. For example, a base of 200 at 150 percent gives 300.
        int amount = baseValue * this.percent / 100;
        // Hit type 2 skips the random spread. For the others, stat 15 is a spread in thousandths.
        // For example, 100 on an amount of 300 gives a range of 270 to 330, with negative bounds
        // raised to 0.
        if (this.hitType != 2)
        {
            // randomize the amount within the template's spread (per mille)
            final int spread = this.getStat(15) * amount / 1000;
            final int low = amount - spread;
            final int high = amount + spread;
            final int clampedLow = (low < 0) ? 0 : low;
            final int clampedHigh = (high < 0) ? 0 : high;
            amount = Bounds.randomBetween(clampedLow, clampedHigh);
        }
        // The flag booleans are positional and must stay in this order. Note that bit 4096 comes
        // before the inverted bit 2.
        if (checkFlag || battleUnit.applyAttack(this.target, this, null, amount, this.percent, this.hitType, bit1, bit4096, noBit2, bit4, bit8, bit16, bit32, bit64, bit128, bit256, true, true, bit1024, bit2048, null, this.callback))
        {
            // Hit types 0 and 1 also set flag 131072 on the unit before the callback. Types 2 and
            // 3 only run the callback.
            if (this.hitType == 0 || this.hitType == 1)
            {
                battleUnit.setFlag(131072);
                if (this.callback != null)
                {
                    this.callback.onApply(this.target, this, battleUnit);
                }
            }
            else if ((this.hitType == 2 || this.hitType == 3) && this.callback != null)
            {
                this.callback.onApply(this.target, this, battleUnit);
            }
        }
    }

    /**
     * Once released, setup and applyTo cannot be used because the template is null. The callback
     * is null too, so applyTo passes a null callback to applyAttack.
     */
    public final void release()
    {
        this.template = null;
        this.target = null;
        this.callback = null;
    }
}
