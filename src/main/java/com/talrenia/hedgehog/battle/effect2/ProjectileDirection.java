/*
 * Moves the target in two steps, horizontal then vertical. Their sizes come from splitting the
 * target's state 15 distance along the current rotation angle.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Moves the target along the current rotation angle.
 */
public class ProjectileDirection extends BaseAction implements Serializable2 {


    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
    }

    /**
     * Splits the move distance along the rotation angle into a horizontal and a vertical step.
     */
    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        final double axis = GameApi.getInstance().getRotationRadians();
        // An angle of exactly -1 skips the move entirely.
        if (axis != -1) {
            short steps = target.states[15];
            // The int casts truncate toward zero, so 10 steps at angle pi give an x part of -10
            // and a y part of 0.
            int vector_x = (int) (steps * Math.cos(axis));
            int vector_y = (int) (Math.sin(axis) * steps);

            target.setMoveSpeed((short) Math.abs(vector_x));
            // Each moveStep runs with the speed and state 16 set just before it. Positive x
            // selects 3 and any other x selects 2; positive y selects 1 and any other y selects 0.
            target.states[16] = (short) (vector_x > 0 ? 3 : 2);
            target.moveStep();

            target.setMoveSpeed((short) Math.abs(vector_y));
            target.states[16] = (short) (vector_y > 0 ? 1 : 0);
            target.moveStep();
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
