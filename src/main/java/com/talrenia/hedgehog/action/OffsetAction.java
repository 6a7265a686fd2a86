/*
 * Reads four short deltas and, when executed, changes the battle field camera's clip rectangle in
 * place by them.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.core.geom.shape.StatBlock;
import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.rule.ScriptState;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;

public class OffsetAction extends Action {

    private short dx;
    private short dy;
    private short dw;
    private short dh;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        dx = stream.readShort();
        dy = stream.readShort();
        dw = stream.readShort();
        dh = stream.readShort();
    }

    @Override
    public final byte execute(ScriptState context) {
        // The context must be a BattleUnit, or the cast throws ClassCastException.
        StatBlock rect = ((BattleUnit) context).getBattleField()
                .getCamera().getClipRect();
        rect.x -= dx;
        rect.y -= dy;
        // Width grows by dx as well as dw because x moved left by dx, so the right edge moves out
        // only by dw: x 10 and width 100 with dx 5 and dw 3 give x 5 and width 108, moving the
        // right edge from 110 to 113.
        rect.width += dx + dw;
        rect.height += dy + dh;

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
