/*
 * Sets the entry point of the target's battle field to the value held in the target's state 1;
 * load reads only the action id.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Open battle menu action, chosen by the target's state 1
 */
public class OpenMenu extends BaseAction implements Serializable2 {


    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        // The short state value is widened to int before being passed on.
        target.getBattleField().setEntryPoint((int) target.states[1]);
    }

    public String toString() {
        return super.toString();
    }
}
