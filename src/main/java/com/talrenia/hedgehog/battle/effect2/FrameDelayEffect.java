/*
 * Reads an action id, a frame index and a delay value from a stream. When applied, it passes the
 * frame index and delay to the target's addFrameDelay and ignores the source unit.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

public class FrameDelayEffect extends BaseAction implements Serializable2 {

    private short frameIndex;
    private short delayValue;

    public FrameDelayEffect() {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        // The read order must match the stream layout: action id, then frame index, then delay,
        // two bytes each.
        this.actionId = in.readShort();
        this.frameIndex = in.readShort();
        this.delayValue = in.readShort();
    }

    @Override
    protected final void apply(BattleUnit source, BattleUnit target) {
        target.addFrameDelay(this.frameIndex, this.delayValue);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
