/*
 * Applies either a deferred value change or an order index reset to the target. The choice depends
 * on the sign of the operation byte, which is read after the int value.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Value setter / reset action.
 * Operation codes:
 * - &gt;= 0: sets the state value
 * - -2: sets the order index to 0
 * - -1: sets the order index to -1
 */
public class ValueSetter extends BaseAction implements Serializable2 {

    private int value;
    private byte operation;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        value = stream.readInt();
        operation = stream.readByte();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        if (operation >= 0) {
            // A non-negative operation is passed on together with value, with false as the third
            // argument.
            target.setDeferred(value, operation, false);
        } else {
            switch (operation) {
                case -1:
                    target.setOrderIndex(-1);
                    break;
                case -2:
                    target.setOrderIndex(0);
                    break;
                // Negative codes other than -1 and -2 leave the target unchanged.
                default:
                    break;
            }
        }
    }

    public String toString() {
        return super.toString();
    }
}
