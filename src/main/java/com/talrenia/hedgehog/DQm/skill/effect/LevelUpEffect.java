/*
 * Raises a leveling actor's property 14 by a percentage of the executing context's property 14,
 * then levels the actor up. The percentage is taken from the actor's own parameter at statIndex.
 * bind resolves the target once, and execute re-resolves it on each run.
 */
package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.io.StreamReadable;
import com.talrenia.hedgehog.game.skill.SkillAction;
import com.talrenia.hedgehog.game.world.actor.LevelingActor;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import java.io.DataInputStream;

/**
 * Adds {@code sc.props[14] * actor.params[statIndex] / 100} to
 * {@code actor.props[14]}, then calls {@code levelUp(false)} on the actor.
 * The actor is the executing context when no target is bound.
 */
public class LevelUpEffect extends SkillAction implements StreamReadable {

    private short targetId;
    private short statIndex;
    private LevelingActor target;

    @Override
    public final void read(DataInputStream is) throws Exception {
        targetId = is.readShort();
        statIndex = is.readShort();
    }

    @Override
    public final void bind(SceneContext sc) {
        super.bind(sc);
        // The cast requires the resolved target to be a LevelingActor; any other type throws
        // ClassCastException.
        target = (LevelingActor) resolveTarget(sc, targetId);
    }

    @Override
    public final int execute(SceneContext sc) {
        LevelingActor actor = (target == null) ? (LevelingActor) sc
                : (LevelingActor) sc.resolve(target);
        if (actor != null) {
            int opt = actor.params[statIndex];
            // Multiplying before dividing keeps small percentages from truncating to zero. For
            // example, sc.props[14] = 200 and opt = 25 add 200*25/100 = 50. Integer division still
            // drops remainders: 3*33/100 adds 0.
            actor.props[14] +=
                    sc.props[14] * opt / 100;
            actor.levelUp(false);
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
