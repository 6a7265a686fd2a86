/*
 * Reads an action id and two indexes into the target's customData. When applied, it passes the
 * values in those two slots, cut to short, to the target's replaceMLG; the source unit is not
 * used.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

public class ReplaceTileEffect extends BaseAction implements Serializable2 {

    private short fromIndex;
    private short toIndex;

    public ReplaceTileEffect() {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        this.actionId = in.readShort();
        this.fromIndex = in.readShort();
        this.toIndex = in.readShort();
    }

    @Override
    protected final void apply(BattleUnit source, BattleUnit target) {
        // The stored indexes select slots rather than values, so each apply uses whatever
        // customData holds at that moment.
        target.replaceMLG((short) target.customData[this.fromIndex], (short) target.customData[this.toIndex]);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
