/*
 * Casts a skill described by stream data. On each run it resolves source and destination units,
 * picks the skill and its level, computes damage from a stat and a percentage, and calls one of
 * three targeting routines on the source. modeFlags bit 2 selects a direct secondary target.
 * Otherwise an empty loaded StatBlock selects a plain skill and a non-empty one an area effect.
 * Through BattleStats this object also answers the area routine's queries from its loaded fields,
 * and three listeners built around it go to every dispatch.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.anim.SkillData;
import com.talrenia.hedgehog.anim.StreamReadable;
import com.talrenia.hedgehog.anim.SystemVariable;
import com.talrenia.hedgehog.battle.effect.BattleStats;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.EffectCallback;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import com.talrenia.hedgehog.game.world.event.Effect;
import com.talrenia.hedgehog.util.BitFlags;

public class SkillEffect extends BaseActor implements BattleStats, Serializable2 {

    private short[] candidatesA, candidatesB, candidatesC, candidatesD;
    private static StatBlock scratchState = new StatBlock();
    private StatBlock state;
    private BattleUnit secondaryEffect;
    private short rateIndex;
    private short valueIndex;
    private short scaleIndex;
    private short basePower;
    private short damageBase;
    private short amount;
    private byte kind;
    private byte rangeKind;
    private byte levelType;
    private byte targetMode;
    private int delay = -1;
    private short skillIndex;
    private short flags;
    private short skillId;
    private int seed;
    private short secondaryId;
    private short modeFlags;
    Effect[] startEffects, hitEffects, endEffects;

    public SkillEffect() {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        this.rateIndex = in.readShort();
        this.kind = in.readByte();
        this.scaleIndex = in.readShort();
        this.targetMode = in.readByte();
        this.skillIndex = in.readShort();
        this.valueIndex = in.readShort();
        this.flags = in.readShort();
        this.modeFlags = in.readShort();
        // Bit 2 of modeFlags fixes the layout: the stream carries either a secondary unit id or a
        // range kind, never both.
        if (BitFlags.isSet(modeFlags, 2)) {
            this.secondaryId = in.readShort();
        } else {
            this.rangeKind = in.readByte();
        }
        // With flag 0x200 the next short indexes a system variable, and that variable's value at
        // load time becomes the skill id; without the flag the id is -1.
        if (BitFlags.isSet(flags, 0x200)) {
            short field = in.readShort();
            skillId = (short) ((SystemVariable) gameData.getSystemVariables()[field]).getValue();
        } else {
            skillId = -1;
        }
        seed = in.readInt();
        state = new StatBlock();
        state.x = in.readShort();
        state.y = in.readShort();
        state.width = in.readShort();
        state.height = in.readShort();

        // The stream holds the area block (cost, range, duration, count, level type and four
        // candidate arrays) only when the StatBlock just read is non-empty. Otherwise the arrays
        // stay null and delay keeps -1.
        if (!state.isEmpty()) {
            this.damageBase = in.readShort();
            this.basePower = in.readShort();
            this.amount = in.readShort();
            this.delay = in.readInt();
            this.levelType = in.readByte();
            this.candidatesB = readShortArray(in);
            this.candidatesA = readShortArray(in);
            this.candidatesC = readShortArray(in);
            this.candidatesD = readShortArray(in);
        }

        // The three effect lists are always read last, whichever branches came before.
        startEffects = Effect.readEffects(in);
        hitEffects = Effect.readEffects(in);
        endEffects = Effect.readEffects(in);
    }

    @Override
    public final void attach(BattleUnit caster) {
        super.attach(caster);
        // rateIndex names the primary unit. It is resolved once per attach, and run passes it
        // through the caster's resolveReplace on every call.
        target = resolveUnit(caster, this.rateIndex);
        if (BitFlags.isSet(modeFlags, 2)) {
            secondaryEffect = resolveUnit(caster, this.secondaryId);
        }
    }

    private SkillData findSkill(BattleUnit caster) {
        SkillData skill = null;
        StreamReadable[] skills = gameData.getSkillDatas();
        // With targetMode 0, skillIndex is a one-based table index and 0 means no skill. Otherwise
        // it names a customData slot holding a zero-based index; a value outside the table yields
        // null.
        if (targetMode == 0) {
            if (skillIndex != 0) {
                skill = (SkillData) skills[skillIndex - 1];
            }
        } else {
            int skillValue = caster.customData[this.skillIndex];
            if (skillValue >= 0 && skillValue < skills.length) {
                skill = (SkillData) skills[skillValue];
            }
        }
        return skill;
    }

    private static int rollValue(BattleUnit src, byte level) {
        // The kind byte picks one stat of the source; any other kind gives 0, and so zero damage.
        switch (level) {
            case 0:
                return src.getStat(5);
            case 1:
                return src.getStat(7);
            case 2:
                return src.getStat(21);
            case 3:
                return src.getStat(29);
        }
        return 0;
    }

    @Override
    public final int run(BattleUnit caster) {
        BattleUnit src = target == null ? caster : caster.resolveReplace(target);
        BattleUnit dst = secondaryEffect == null ? caster : caster.resolveReplace(secondaryEffect);
        List<BattleUnit> srcChildren = null;
        List<BattleUnit> dstChildren = null;
        // A NullEffect stands for a group, so that side is replaced by the caster's children.
        if (src instanceof NullEffect) {
            srcChildren = caster.getChildren();
        }
        if (dst instanceof NullEffect) {
            dstChildren = caster.getChildren();
        }
        // Group targets are paired child by child.
        if ((srcChildren != null) || (dstChildren != null)) {
            // Both child lists come from the same caster, so one index pairs matching children. A
            // single unit on the other side is reused for every child.
            int childCount = caster.getChildCount();
            for (int count = 0; count < childCount; count++) {
                applyTo(srcChildren != null ? srcChildren.get(count) : src,
                        dstChildren != null ? dstChildren.get(count) : dst);
            }
        } else {
            applyTo(src, dst);
        }
        return 0;
    }

    private void applyTo(BattleUnit src, BattleUnit dst) {
        SkillData skill = findSkill(src);
        // The level is read from customData only when a skill was found; with no skill it is 0.
        short skillLevel = skill != null ? (short) src.customData[valueIndex] : 0;
        src.setSkillData(skill, skillLevel, BitFlags.isSet(modeFlags, 4));

        int rollMax = src.customData[scaleIndex];
        // rollMax is a percentage of the chosen stat, and integer division comes after the
        // multiply: stat 80 with rollMax 150 gives 120. Kind 2 skips the defense adjustment.
        int damage = rollValue(src, kind) * rollMax / 100;
        if (kind != 2) {
            damage = src.getDamageAfterDefense(damage);
        }

        // modeFlags bit 1 replaces the loaded targeting flags with the source's priority level, so
        // the same bits below are then read from that value.
        short flags2 = BitFlags.isSet(modeFlags, 1) ? src.getPriorityLevel() : flags;
        boolean targetAlly = BitFlags.isSet(flags2, 1);
        // This bit works the other way round: enemies are targeted unless it is set.
        boolean targetEnemy = BitFlags.isSet(flags2, 2) ? false : true;
        boolean includeSelf = BitFlags.isSet(flags2, 4);
        boolean affectPlayers = BitFlags.isSet(flags2, 8);
        boolean affectEnemies = BitFlags.isSet(flags2, 16);
        boolean affectNpcs = BitFlags.isSet(flags2, 32);
        boolean affectSummons = BitFlags.isSet(flags2, 64);
        boolean affectBosses = BitFlags.isSet(flags2, 128);
        boolean targetProps = BitFlags.isSet(flags2, 1024);
        boolean targetHidden = BitFlags.isSet(flags2, 256);
        boolean hitIfDead = BitFlags.isSet(flags2, 2048);
        boolean hitAllLayers = BitFlags.isSet(flags2, 4096);

        // A secondary target (modeFlags bit 2) takes precedence. Otherwise an empty StatBlock goes
        // to applySkill with the range kind and seed. Anything else goes to applyAreaEffect, which
        // receives the source's states slots 7, 8 and 14.
        if (BitFlags.isSet(modeFlags, 2)) {
            src.applyTargetEffect(this, dst, kind, damage,
                    rollMax, skillId, (short) -32768,
                    (short) -32768, (short) -1, targetAlly, hitAllLayers,
                    targetEnemy, includeSelf, affectPlayers, affectEnemies,
                    affectNpcs, affectSummons, affectBosses, targetHidden,
                    targetProps, hitIfDead, listenerA, listenerB, listenerC);
        } else if (state.isEmpty()) {
            src.applySkill(rangeKind, kind, damage,
                    rollMax, skillId, listenerA, listenerB, listenerC,
                    targetAlly, hitAllLayers, targetEnemy, includeSelf,
                    affectPlayers, affectEnemies, affectNpcs, affectSummons,
                    affectBosses, targetHidden, targetProps, hitIfDead, seed);
        } else {
            src.applyAreaEffect(this, rangeKind, kind, damage,
                    rollMax, skillId, src.states[7],
                    src.states[8], src.states[14], targetAlly,
                    hitAllLayers, targetEnemy, includeSelf, affectPlayers,
                    affectEnemies, affectNpcs, affectSummons, affectBosses,
                    targetProps, targetHidden, true, false, hitIfDead,
                    listenerA, listenerB, listenerC, null, seed);
        }
    }

    private static short[] readShortArray(DataInputStream in)
            throws IOException {
        // The count is a signed byte, so an array holds at most 127 entries.
        byte length = in.readByte();
        short[] array = new short[length];
        for (int count = 0; count < length; count++) {
            array[count] = in.readShort();
        }
        return array;
    }

    @Override
    public final void release() {
        super.release();
        // The BattleStats getters read these fields, so after release they depend on load running
        // again.
        this.state = null;
        this.candidatesB = null;
        this.candidatesA = null;
        this.candidatesC = null;
        this.candidatesD = null;
        startEffects = null;
        hitEffects = null;
        endEffects = null;
        listenerA = null;
        listenerB = null;
        listenerC = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Each listener keeps a reference to this effect and is handed to every targeting call in
     * applyTo.
     */
    private EffectCallback listenerA = new SkillStartListener(this);

    private EffectCallback listenerB = new SkillHitListener(this);

    private EffectCallback listenerC = new SkillEndListener(this);

    @Override
    public final short getPower() {
        // Math.random is below 1, so the scaled value stays under the length and picks one entry
        // at random. The arrays exist only when the area block was loaded.
        return this.candidatesC[((int) (Math.random() * candidatesC.length))];
    }

    @Override
    public final short getSpeed() {
        return this.candidatesB[((int) (Math.random() * candidatesB.length))];
    }

    @Override
    public final short getRadius() {
        return this.candidatesD[((int) (Math.random() * this.candidatesD.length))];
    }

    @Override
    public final short getDelay() {
        return this.candidatesA[((int) (Math.random() * candidatesA.length))];
    }

    @Override
    public final short getCost() {
        return this.damageBase;
    }

    @Override
    public final short getRange() {
        return this.basePower;
    }

    @Override
    public final StatBlock buildEffect(short value, short high, short range) {
        // Every SkillEffect shares one static block, so the returned block is overwritten by the
        // next call and must not be kept.
        this.state.copyTo(scratchState);
        StatBlock effect = scratchState;
        // For range 3, x is shifted back by x plus the width: x 10 with width 20 gives mid 30 and
        // x -20, before the final translate.
        if (range == 3) {
            int mid = effect.x + effect.getWidth();
            effect.x -= mid;
        }
        effect.translate(value, high);
        return effect;
    }

    @Override
    public final byte getTargetType() {
        return 1;
    }

    @Override
    public final short getDuration() {
        return this.amount;
    }

    @Override
    public final int getCount() {
        // Returns the delay read with the area block, or -1 when no block was loaded.
        return this.delay;
    }

    @Override
    public final byte getFlags() {
        return levelType;
    }
}
