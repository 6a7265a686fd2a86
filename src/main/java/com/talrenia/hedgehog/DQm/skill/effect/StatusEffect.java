package com.talrenia.hedgehog.DQm.skill.effect;

import com.talrenia.core.io.StreamReadable;
import com.talrenia.hedgehog.app.Game;
import com.talrenia.hedgehog.common.Flags;
import com.talrenia.hedgehog.game.data.StatusTable;
import com.talrenia.hedgehog.game.skill.TargetedAction;
import com.talrenia.hedgehog.game.world.actor.SceneContext;
import java.io.DataInputStream;

/**
 * Looks up a status in table 12 and adds it to the target, passing the
 * target's parameters at {@code slot1} and {@code slot2}.
 * Stream layout:
 * <pre>
 *   targetRef short
 *   statusId  short
 *   slot1     short   parameter index
 *   slot2     short   parameter index
 *   flags     short   bit 1 (inverted), bit 2, bit 4 passed as options
 * </pre>
 */
public class StatusEffect extends TargetedAction implements StreamReadable {

    /**
     * The table is fetched when the effect is constructed, so table 12 must already be loaded by
     * then.
     */
    private StatusTable statusTable =
            (StatusTable) Game.getInstance().getTable(12);

    private short statusId;
    private short slot1;
    private short slot2;
    private short flags;

    @Override
    public final void read(DataInputStream is) throws Exception {
        targetRef = is.readShort();
        statusId = is.readShort();
        slot1 = is.readShort();
        slot2 = is.readShort();
        flags = is.readShort();
    }

    @Override
    protected final void apply(SceneContext caster, SceneContext target) {
        // Both parameters are read from the target, not the caster. Each slot must be a valid
        // params index. With flags 5, the options become false, false, true. Bits other than 1, 2
        // and 4 are ignored.
        target.addStatus(statusTable.get(statusId), target.params[slot1],
                target.params[slot2], !Flags.hasFlag(flags, 1),
                Flags.hasFlag(flags, 2), Flags.hasFlag(flags, 4));
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
