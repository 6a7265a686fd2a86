/*
 * Battle unit whose stats come from an item table entry chosen by state 13. Loading that entry
 * records its category as the unit's kind and passes it to setBlock. The level stored in property
 * 13 then moves the other properties along per-property cubic curves. initState, setProperty and
 * setBaseInfo send key 13 to the level or table reload and pass other keys to the base class.
 * Damage and property changes start emitters from game data groups 0 to 2, and play state switches
 * between 0 and 1 but is left alone once it is 2. clone and copyFrom rebuild a unit from another
 * unit's arrays.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.anim.ItemInfo;
import com.talrenia.hedgehog.anim.StatTable;
import com.talrenia.hedgehog.level.StageManager;
import com.talrenia.hedgehog.bridge.GameApi;

public final class ChargeEffect extends AnimatedSprite
{
    private ItemInfo factory;
    private byte kind;

    public ChargeEffect(final StageManager stageManager)
    {
        super(stageManager);
    }

    /**
     * Sets up the base state and the item entry, then applies level 0 with no previous level to
     * subtract, so each property starts at its level-0 curve value.
     */
    public final void initState(final short[] stateValues, final int[] customValues, final int[] unifiedValues)
    {
        this.initialize(stateValues, customValues, unifiedValues);
        this.applyValue(0, true);
    }

    /**
     * Shared by initState and copyFrom. It does not run applyValue, so in a copy the copied
     * properties stay as they are.
     */
    private void initialize(final short[] stateValues, final int[] customValues, final int[] unifiedValues)
    {
        super.initState(stateValues, customValues, unifiedValues);
        // State 13 selects the item table entry and must already be filled in by the base
        // initState.
        final short i = stateValues[13];
        // An existing properties array is kept, so a clone that sized the array and copied into it
        // is not wiped here.
        if (super.properties == null)
        {
            super.properties = new int[39];
        }
        super.flagsLow = -1;
        super.flagsHigh = -1;
        super.flags2Low = 127;
        super.flags2High = 0;
        this.loadEffect(i);
        super.initEmitters();
    }

    /**
     * Replaces the item entry and kind only. Properties keep their values until the next
     * applyValue.
     */
    private void loadEffect(final short index)
    {
        this.factory = (ItemInfo) super.gameData.getEnemies()[index];
        this.kind = this.factory.getCategory();
        super.setBlock(this.factory);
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
     * Four rows: the state indices first, then three empty arrays.
     */
    public final byte[][] getFrameBytes()
    {
        return new byte[][]
        {
            super.stateIndices,
            new byte[0],
            new byte[0],
            new byte[0]
        };
    }

    /**
     * n is the new level, and b means "initial load". When b is false, each property moves by the
     * curve difference between the old and new level, so changes made elsewhere are kept. For
     * example, with old level 2 giving 10 and new level 3 giving 14, a property of 50 becomes 54.
     * If row[5] is 52, it is capped at 52.
     */
    private void applyValue(final int n, final boolean b)
    {
        // The old level has to be read before it is overwritten, because the loop below subtracts
        // its curve value.
        final int n2 = super.properties[13];
        super.properties[13] = n;
        for (int i = 0; i < super.properties.length; ++i)
        {
            final float[] row = this.factory.getRow(i);
            // Rows with no values are skipped, so those properties keep whatever they held.
            if (StatTable.hasAnyValue(row))
            {
                final int[] properties = super.properties;
                final int slot = i;
                properties[slot] += StatTable.evaluateCubic(n, row) - (b ? 0 : StatTable.evaluateCubic(n2, row));
                // Only an upper cap from row[5] is applied, truncated to an int. Values below the
                // curve are not raised.
                if (super.properties[i] > row[5])
                {
                    super.properties[i] = (int) row[5];
                }
            }
        }
        // Slots 0 and 2 are reset from slots 1 and 3 after each level change.
        super.properties[0] = super.properties[1];
        super.properties[2] = super.properties[3];
        super.resetTiming();
    }

    public final void setBaseInfo(final int key, final short value)
    {
        switch (key)
        {
            default:
            {
                super.setBaseInfo(key, value);
                break;
            }
            // Key 13 reloads the item entry instead of reaching the base class.
            case 13:
            {
                this.loadEffect(value);
                break;
            }
        }
    }

    /**
     * The value is clamped to the entry's min and max for this key first. For example, with min 0
     * and max 99, a value of 120 is stored as 99.
     */
    public final void setProperty(final int key, final int value)
    {
        final int minValue = this.factory.getMinValue(key);
        final int maxValue = this.factory.getMaxValue(key);
        final int clamped = (value < minValue) ? minValue : ((value > maxValue) ? maxValue : value);
        switch (key)
        {
            default:
            {
                super.setProperty(key, clamped);
                break;
            }
            case 13:
            {
                // A negative level leaves the level and the properties unchanged.
                if (clamped >= 0)
                {
                    this.applyValue(clamped, false);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Unlike the two-argument overload, this one does not clamp.
     */
    public final void setProperty(final int key, final int value, final boolean flag)
    {
        switch (key)
        {
            case 0:
            {
                // A zero value for key 0 sets play state 1, unless the state is already 2, and
                // then still lets the base class store the value.
                if (value == 0 && super.playState != 2)
                {
                    super.playState = 1;
                }
                // falls through to the default handling
            }
            default:
            {
                super.setProperty(key, value, flag);
                return;
            }
            // Key 13 applies the level directly and is not passed to the base class.
            case 13:
            {
                if (value >= 0)
                {
                    this.applyValue(value, false);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Forwards the change to the UI refresh with type 1.
     */
    public final void onPropertyChanged(final int value)
    {
        GameApi.getInstance().refreshUpdateUI(this, (byte) 1, value);
    }

    public final byte getKind()
    {
        return this.kind;
    }

    /**
     * Only type 0 reacts. A negative delta starts the group 0 emitter at the unit's position
     * (state 7, state 8 plus state 20). A positive delta starts the group 1 emitter with no
     * position. A zero delta does nothing.
     */
    public final void onPropertyDelta(final int type, final int delta)
    {
        switch (type)
        {
            default:
            {
                break;
            }
            case 0:
            {
                if (delta < 0)
                {
                    this.startEmitter(delta, super.gameData.getGroup(0).getIndex(), super.states[7], (short) (super.states[8] + super.states[20]), super.gameData.getGroupMin(0), super.gameData.getGroupMax(0));
                    return;
                }
                if (delta > 0)
                {
                    this.startEmitter(delta, super.gameData.getGroup(1).getIndex(), super.gameData.getGroupMin(1), super.gameData.getGroupMax(1));
                    return;
                }
            }
        }
    }

    /**
     * other must be a ChargeEffect whenever super.isSameGroup returns true, or the cast throws. A
     * kind of -1 also matches any PlayerCharacter.
     */
    public final boolean isSameGroup(final BattleUnit other)
    {
        // When the base class reports the same group, the kinds must also match.
        boolean b = false;
        if (super.isSameGroup(other))
        {
            if (this.kind == ((ChargeEffect) other).kind)
            {
                b = true;
            }
        }
        else if (this.kind == -1 && other instanceof PlayerCharacter)
        {
            b = true;
        }
        return b;
    }

    /**
     * The base result sets play state 0 on success and 1 on failure. A play state of 2 is never
     * overwritten.
     */
    protected final boolean applyHit(final BattleUnit other, final Indexable skill, final int amount, final int base, final byte hitType, final BattleStats stats, final boolean firstFlag, final boolean secondFlag, final boolean thirdFlag, final boolean fourthFlag, final boolean fifthFlag, final boolean sixthFlag, final boolean seventhFlag, final boolean eighthFlag, final int extra)
    {
        final boolean rollHit = super.applyHit(other, skill, amount, base, hitType, stats, firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag, seventhFlag, eighthFlag, extra);
        if (rollHit)
        {
            if (super.playState != 2)
            {
                super.playState = 0;
            }
        }
        else if (super.playState != 2)
        {
            super.playState = 1;
        }
        return rollHit;
    }

    /**
     * The damage from the base class is returned unchanged. It is also shown through an emitter at
     * the unit's position, using group 2 when secondFlag is set and group 0 otherwise.
     */
    protected final int calcDamage(final Indexable skill, final int amount, final int base, final byte hitType, final boolean firstFlag, final boolean secondFlag, final boolean thirdFlag, final boolean fourthFlag, final int extra)
    {
        final int result = super.calcDamage(skill, amount, base, hitType, firstFlag, secondFlag, thirdFlag, fourthFlag, extra);
        if (secondFlag)
        {
            this.startEmitter(result, super.gameData.getGroup(2).getIndex(), super.states[7], (short) (super.states[8] + super.states[20]), super.gameData.getGroupMin(2), super.gameData.getGroupMax(2));
        }
        else
        {
            this.startEmitter(result, super.gameData.getGroup(0).getIndex(), super.states[7], (short) (super.states[8] + super.states[20]), super.gameData.getGroupMin(0), super.gameData.getGroupMax(0));
        }
        return result;
    }

    public final Object clone()
    {
        final ChargeEffect chargeEffect = new ChargeEffect(super.getStage());
        // States and properties must be sized before copyFrom, because copyFrom copies into this
        // instance's arrays using their lengths.
        chargeEffect.states = new short[super.states.length];
        chargeEffect.properties = new int[super.properties.length];
        chargeEffect.setBattleField(super.getBattleField());
        chargeEffect.copyFrom(this);
        return chargeEffect;
    }

    /**
     * The source arrays must be at least as long as this instance's states and properties arrays.
     */
    public final void copyFrom(final BattleUnit other)
    {
        try
        {
            super.copyFrom(other);
            System.arraycopy(other.states, 0, super.states, 0, super.states.length);
            System.arraycopy(other.properties, 0, super.properties, 0, super.properties.length);
            // Custom data is reallocated only when its length differs, so an instance that is
            // reused keeps its array.
            if (super.customData == null || super.customData.length != other.customData.length)
            {
                super.customData = null;
                super.customData = new int[other.customData.length];
            }
            System.arraycopy(other.customData, 0, super.customData, 0, super.customData.length);
            // A null source array for unified custom data makes this instance's array null as
            // well.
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
            // Reloads the item entry from the copied state 13 and resets the flag fields.
            this.initialize(super.states, super.customData, super.unifiedCustomData);
            this.clearFlag(32);
            // After rebuilding, the copy clears flag 32, sets state 24 to -1 and flag 8, and
            // redoes its animation before recording the source's state 1 as lastIndex.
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
