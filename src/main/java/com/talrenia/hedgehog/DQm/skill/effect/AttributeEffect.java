/*
 * Applies an effect to the primary target, with a magnitude derived from a stat read off the
 * secondary target. The fields are read from the stream in a fixed order. bind resolves both
 * target references once, and execute re-resolves them against the live context on each run. When
 * either side resolves to a TargetGroup, execute pairs the targets by index and calls
 * applyToTarget once per pair. Otherwise it calls applyToTarget once.
 */
package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.math.NumberUtil;
import com.talrenia.hedgehog.common.Flags;
import com.talrenia.hedgehog.game.skill.SkillAction;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import com.talrenia.hedgehog.game.world.actor.TargetGroup;
import java.io.DataInputStream;

/**
 * Reads a stat from the secondary target, combines it with {@code amount}
 * via {@code op}, and applies the result to the primary target through
 * {@link Flags#apply}. Group targets are processed pairwise.
 */
public class AttributeEffect extends SkillAction {

    private short primaryId;
    private byte targetType;
    private short value;
    private byte operation;
    private short secondaryId;
    private byte statType;
    private short stat;
    private byte op;
    private int amount;
    private SceneContext primaryTarget;
    private SceneContext secondaryTarget;

    /**
     * Fields are read in declaration order, and the stream must supply exactly this sequence
     * (short, byte, short, byte, short, byte, short, byte, int). Any mismatch shifts every later
     * field.
     */
    @Override
    public final void read(DataInputStream is) throws Exception {
        primaryId = is.readShort();
        targetType = is.readByte();
        value = is.readShort();
        operation = is.readByte();
        secondaryId = is.readShort();
        statType = is.readByte();
        stat = is.readShort();
        op = is.readByte();
        amount = is.readInt();
    }

    /**
     * The secondary reference is resolved with statType as its target type, so statType selects
     * both how the secondary is found and how its stat is read.
     */
    @Override
    public final void bind(SceneContext sc) {
        super.bind(sc);
        primaryTarget = resolveTargetOfType(sc, primaryId, targetType);
        secondaryTarget = resolveTargetOfType(sc, secondaryId, statType);
    }

    @Override
    public final int execute(SceneContext sc) {
        // A null bound target means no reference was resolved, so the executing context itself
        // stands in for that side.
        SceneContext primary = (primaryTarget == null) ? sc
                : sc.resolve(primaryTarget);
        SceneContext secondary = (secondaryTarget == null) ? sc
                : sc.resolve(secondaryTarget);
        java.util.List<SceneContext> primarySet = null;
        if (primary instanceof TargetGroup) {
            // Both sides take their list from the same sc.getTargets() call. When both are groups,
            // each pair therefore holds the same entry.
            primarySet = sc.getTargets();
        }
        java.util.List<SceneContext> secondarySet = null;
        if (secondary instanceof TargetGroup) {
            secondarySet = sc.getTargets();
        }
        if (primarySet == null && secondarySet == null) {
            applyToTarget(primary, secondary);
        } else {
            // Any list in use must hold at least getTargetCount() entries, or get(i) throws. A
            // non-group side is reused unchanged for every index.
            int cnt = sc.getTargetCount(); // actualTargetCount
            for (int i = 0; i < cnt; i++) {
                applyToTarget(
                        primarySet != null ? primarySet.get(i) : primary,
                        secondarySet != null ? secondarySet.get(i) : secondary);
            }
        }
        return 0;
    }

    /**
     * The stat is read from the secondary and combined with amount through op. The result is then
     * passed as the magnitude, together with value and operation.
     */
    private void applyToTarget(SceneContext p, SceneContext s) {
        int current = readValue(s, statType, stat);
        int mag = NumberUtil.calc(current, op, amount);
        // For example, targetType 3 passes null instead of p, so p is ignored for types 3 and 4.
        if (targetType == 3 || targetType == 4) {
            // target types 3 and 4 are applied without an actor
            Flags.apply(null, targetType, value, mag, operation);
        } else {
            Flags.apply(p, targetType, value, mag, operation);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
