/*
 * Sets the target unit's priority either from a constant stored in the action or, when isIndirect
 * is set, from the customData slot whose index is that constant.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Conditional store action - stores value based on indirect/direct condition
 */
public class ConditionalStore extends BaseAction implements Serializable2 {

    private boolean isIndirect;
    private int value;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        isIndirect = stream.readBoolean();
        value = stream.readInt();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        if (isIndirect) {
            // Here value is an index into customData, and that slot's contents are narrowed to
            // short before use.
            target.setPriority((short)target.customData[value]);
        } else {
            // The constant itself is narrowed, so 70000 becomes 4464 (70000 minus 65536).
            target.setPriority((short)value);
        }
    }

    public String toString() {
        return super.toString();
    }
}
