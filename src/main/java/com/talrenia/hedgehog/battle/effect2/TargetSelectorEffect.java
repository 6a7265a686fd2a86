/*
 * Selects nearby battle units as children of the running unit, using a test area and a key range
 * loaded from the stream. attach resolves an optional replacement unit from targetKind. run then
 * builds the area from the unit's frame bounds or from a configured box placed at the unit, clears
 * the unit's children and scans the level's draw list. Matching units are added in scan order, or
 * are first collected and bubble sorted by key when sortOrder is set, with at most maxTargets
 * kept. The scratch box and match list are static, so every instance reuses and overwrites them on
 * each run.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.action.BaseActor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TargetSelectorEffect extends BaseActor implements Serializable2 {

    private short targetKind;
    private short minValue;
    private short maxValue;
    private short effectValue;
    private int maxTargets;
    private byte sortOrder;
    private short sortKeyIndex;
    /**
     * Null unless the stored width and height are both positive; without it, run falls back to the
     * unit's frame bounds.
     */
    private StatBlock areaBox;
    private static StatBlock scratchBox = new StatBlock();
    private static ArrayList matches = new ArrayList();

    @Override
    public final void load(DataInputStream stream) throws IOException {
        targetKind = stream.readShort();
        minValue = stream.readShort();
        maxValue = stream.readShort();
        effectValue = stream.readShort();
        maxTargets = stream.readInt();
        sortOrder = stream.readByte();
        sortKeyIndex = stream.readShort();

        short areaX = stream.readShort();
        short areaY = stream.readShort();
        short areaW = stream.readShort();
        short areaH = stream.readShort();
        if (areaW > 0 && areaH > 0) {
            areaBox = new StatBlock(areaX, areaY, areaW, areaH);
        }
    }

    @Override
    public final void attach(BattleUnit unit) {
        super.attach(unit);

        // Resolved on each attach; when it is set, run swaps the running unit for it through
        // resolveReplace.
        target = resolveUnit(unit, targetKind);
    }

    @Override
    public final int run(BattleUnit unit) {
        unit = (target != null) ? unit.resolveReplace(target) : unit;
        Level level = unit.getBattleField();
        StatBlock box;
        if (areaBox == null) {
            box = unit.getFrameBounds();
        } else {
            // The configured box is copied before it is moved, so the loaded area stays unchanged
            // between runs.
            areaBox.copyTo(scratchBox);
            short x = unit.states[7];
            // The area is anchored at the unit's x and at its y plus the offset in states[20].
            short y = (short) (unit.states[8] + unit.states[20]);
            if (unit.states[14] == 3) {
                // mirror the area horizontally
                int end = scratchBox.x + scratchBox.getWidth();
                // Example: x 10 and width 20 give end 30, so x becomes -30 and the box covers
                // -30..-10, the reflection of 10..30 about zero.
                scratchBox.x -= scratchBox.x + end;
            }
            // Translation comes after mirroring, so the reflection is about the unit's anchor
            // rather than the world origin.
            scratchBox.translate(x, y);

            box = scratchBox;
        }
        if (box != null) {
            // Children are cleared even when nothing matches, so a run with no hits leaves the
            // unit with no children.
            unit.clearChildren();
            final boolean SORTED = sortOrder != 0;
            if (SORTED) {
                matches.clear();
            }
            // A sortKeyIndex of -1 means the key is states[22]; otherwise units are keyed by
            // unifiedCustomData at that index.
            final boolean UNIFIED = sortKeyIndex != -1;
            final Iterable<BattleUnit> ATTR_LIST = (Iterable<BattleUnit>) level.getDrawAttributes();
            for (BattleUnit other : ATTR_LIST) {
                // When a key index is set but the unit has no unifiedCustomData, this falls back
                // to states[22], though the check below skips such units anyway.
                int value = (UNIFIED && other.unifiedCustomData != null) ?
                        other.unifiedCustomData[sortKeyIndex] :
                        other.states[22];
                // Skips the running unit and any unit whose states[10] is -1.
                if (other != unit && other.states[10] != -1) {
                    if ((UNIFIED && other.unifiedCustomData != null) || !UNIFIED) {
                        // Both bounds are inclusive: minValue 5 and maxValue 10 accept keys 5
                        // through 10.
                        if (value >= minValue && value <= maxValue) {
                            // Both flags must be set for a unit to be tested against the area.
                            if (other.checkFlag(8) && other.checkFlag(16)) {
                                StatBlock otherBox = other.getHitBox();
                                if (otherBox != null && otherBox.intersects(box)) {
                                    if (!SORTED) {
                                        if (unit.addChildUpTo(other, maxTargets)) {
                                        }
                                    } else {
                                        matches.add(other);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (SORTED) {
                final int LENGTH = matches.size();
                // bubble sort by the key: 1 puts larger values first, 2 smaller ones
                for (int i=0; i<LENGTH-1; i++) {
                    for (int j=0; j<LENGTH-i-1; j++) {
                        BattleUnit a = (BattleUnit) matches.get(j);
                        BattleUnit b = (BattleUnit) matches.get(j+1);
                        int A = (UNIFIED) ? a.unifiedCustomData[sortKeyIndex] : a.states[22];
                        int B = (UNIFIED) ? b.unifiedCustomData[sortKeyIndex] : b.states[22];
                        // A sortOrder other than 1 or 2 swaps nothing, so the scan order is kept.
                        switch (sortOrder) {
                            case 1: {
                                if (A < B) {
                                    matches.set(j, b);
                                    matches.set(j+1, a);
                                }
                            } break;
                            case 2: {
                                if (A > B) {
                                    matches.set(j, b);
                                    matches.set(j+1, a);
                                }
                            } break;
                        }
                    }
                }
                // Example: five matches with maxTargets 3 adds only the first three after sorting.
                final int COUNT = (LENGTH < maxTargets) ? LENGTH : maxTargets;
                for (int i=0; i<COUNT; i++) {
                    BattleUnit instance = (BattleUnit) matches.get(i);
                    unit.addChildUpTo(instance, maxTargets);
                }
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
