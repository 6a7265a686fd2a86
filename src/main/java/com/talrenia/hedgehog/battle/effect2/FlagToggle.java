/*
 * Sets or clears one bit on the target unit. Bit numbers below 32 go to the regular flag word and
 * the rest go to the defense flag word.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Flag operation action
 */
public class FlagToggle extends BaseAction implements Serializable2 {

    /**
     * Flag indices 0-31 for regular flags, 32+ for defense flags
     */
    private byte bit;
    private boolean enable;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        bit = stream.readByte();
        enable = stream.readBoolean();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        if (this.enable) {
            // Bit 5 sets mask 32 on the regular flags, while bit 35 has 32 subtracted and sets
            // mask 8 on the defense flags.
            if (this.bit < 32) {
                target.setFlag(1 << this.bit);
            } else {
                target.setDefenseFlag(1 << (this.bit - 32));
            }
        } else if (this.bit < 32) {
            // Clearing uses the same split, so bit 35 clears defense mask 8.
            target.clearFlag(1 << this.bit);
        } else {
            target.clearDefenseFlag(1 << (this.bit - 32));
        }
    }

    public String toString() {
        return super.toString();
    }
}
