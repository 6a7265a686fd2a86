/*
 * Reads an optional rectangle and, when executed, hands it to the battle field as its bounds, or
 * passes null when no rectangle was stored.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;

public class RectAction extends Action {

    private StatBlock rect;
    private boolean hasRect;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        hasRect = stream.readBoolean();
        // A StatBlock is allocated only when the flag is set, with each coordinate read as a
        // short.
        if (hasRect) {
            rect = new StatBlock();
            rect.x = stream.readShort();
            rect.y = stream.readShort();
            rect.width = stream.readShort();
            rect.height = stream.readShort();
        }
    }

    @Override
    public final byte execute(ScriptState context) {
        ((BattleUnit) context).getBattleField().setBounds(hasRect ? rect : null);
        return 0;
    }

    @Override
    public final void recycle() {
        super.recycle();
        // Drops the rectangle reference after the parent's recycle has run.
        rect = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
