/*
 * Reads only the target reference from the stream and refreshes the resolved target, without using
 * the caster.
 */
package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.io.StreamReadable;
import com.talrenia.hedgehog.game.skill.TargetedAction;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import java.io.DataInputStream;

/**
 * Calls {@link SceneContext#refresh()} on the target.
 */
public class RefreshEffect extends TargetedAction implements StreamReadable {

    @Override
    public final void read(DataInputStream is) throws Exception {
        targetRef = is.readShort();
    }

    @Override
    protected final void apply(SceneContext caster, SceneContext target) {
        target.refresh();
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
