/*
 * Moves one battle unit to a position computed from two other units, one per axis. attach resolves
 * the three stored references once. Each run re-resolves them through the owner's replacement map
 * before writing the position. When any reference resolves to a NullEffect, the owner's children
 * stand in for it and the move repeats per child, pairing child i across every group reference.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public class ActorBinding
        extends BaseActor
        implements Serializable2 {
    private byte axisX;
    private byte axisY;
    private short xBase;
    private short sizeParam;
    private short yBase;
    private short offsetParam;
    private BattleUnit xTarget;
    private BattleUnit yTarget;
    private short yParam;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        // Read order is xBase, yBase, axisX, sizeParam, offsetParam, axisY, yParam, and it must
        // match the data layout, so these reads cannot be reordered.
        xBase = dataStream.readShort();
        yBase = dataStream.readShort();
        axisX = dataStream.readByte();
        sizeParam = dataStream.readShort();
        offsetParam = dataStream.readShort();
        axisY = dataStream.readByte();
        yParam = dataStream.readShort();
    }

    @Override
    public final void attach(BattleUnit owner) {
        super.attach(owner);
        // The moved unit comes from xBase and goes into the inherited target field, while yBase
        // and offsetParam pick the units that feed the x and y coordinates.
        target = resolveUnit(owner, xBase);
        xTarget = resolveTarget(owner, yBase, axisX);
        yTarget = resolveTarget(owner, offsetParam, axisY);
    }

    @Override
    public final int run(BattleUnit owner) {
        // A null reference falls back to the owner itself.
        BattleUnit base = target == null ? owner : owner.resolveReplace(target);
        BattleUnit xActor = xTarget == null ? owner : owner.resolveReplace(xTarget);
        BattleUnit yActor = yTarget == null ? owner : owner.resolveReplace(yTarget);
        List children = null;
        List xActors = null;
        List yActors = null;
        if (base instanceof NullEffect) {
            children = owner.getChildren();
        }
        if (xActor instanceof NullEffect) {
            xActors = owner.getChildren();
        }
        if (yActor instanceof NullEffect) {
            yActors = owner.getChildren();
        }
        // group references are applied child by child
        if ((children != null) || (xActors != null) || (yActors != null)) {
            // Each children list is indexed from 0 to getChildCount() - 1, so it must hold at
            // least that many units.
            int childCount = owner.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                applyChildren(
                        children != null ? (BattleUnit) children.get(i) : base,
                        xActors != null ? (BattleUnit) xActors.get(i) : xActor,
                        yActors != null ? (BattleUnit) yActors.get(i) : yActor);
            }
        } else {
            applyChildren(base, xActor, yActor);
        }
        return 0;
    }

    private void applyChildren(BattleUnit base,
                               BattleUnit xActor,
                               BattleUnit yActor) {
        // Each coordinate is resolveValue of its source unit with that axis byte and parameter: x
        // uses axisX and sizeParam, y uses axisY and yParam.
        base.setPosition(resolveValue(xActor, axisX, sizeParam), resolveValue(yActor, axisY, yParam));
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
