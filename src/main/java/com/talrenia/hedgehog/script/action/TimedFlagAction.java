/*
 * Acts as one entry of a ChildListAction. Once registered on a battle unit, it waits startDelay
 * attach calls and then applies the position and stateIndex state. It then counts repeat
 * qualifying attach calls, and on the last one it clears flag 8192 and runs the callback. Mode 0
 * also restores the states[9] value taken at registration.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Callback;
import com.talrenia.hedgehog.rule.ListenerBase;

public final class TimedFlagAction extends ListenerBase implements Serializable2 {
    private byte mode;
    private short position;
    private byte stateIndex;
    private short startDelay;
    private byte resetIndex;
    private byte repeat;
    private short timer;
    private byte remaining;
    private short savedState;
    final ChildListAction owner;

    public TimedFlagAction(ChildListAction owner) {
        this.owner = owner;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The stream order differs from the field order: eventCode, stateIndex, resetIndex,
        // position, mode, repeat, startDelay, ten bytes in all.
        this.eventCode = dis.readShort();
        this.stateIndex = dis.readByte();
        this.resetIndex = dis.readByte();
        this.position = dis.readShort();
        this.mode = dis.readByte();
        this.repeat = dis.readByte();
        this.startDelay = dis.readShort();
    }

    @Override
    public final void register(BattleUnit unit, Callback callback) {
        super.register(unit, callback);
        this.timer = this.startDelay;
        this.remaining = this.repeat;
        // This is captured before position is applied, so mode 0 can later put the unit back to
        // its earlier state.
        this.savedState = unit.states[9];
        if (this.timer == 0) {
            unit.setState(this.position);
            unit.setStateByMode(this.stateIndex, true);
        }
    }

    @Override
    public final void attach(BattleUnit unit) {
        // count down the start delay, then wait for the unit's animation or loop to finish
        if (this.timer > 0) {
            this.timer--;
            if (this.timer == 0) {
                unit.setState(this.position);
                unit.setStateByMode(this.stateIndex, true);
            }
        } else if (this.remaining != 0) {
            // Example with repeat 2 and mode 0: the first call where isAnimating is true drops
            // remaining to 1. The next such call restores the state, runs the callback and leaves
            // 0, after which nothing more happens. A repeat of 0 never enters either branch.
            switch (this.mode) {
            case 0:
                if (unit.isAnimating()) {
                    if (this.remaining == 1) {
                        unit.clearFlag(8192);
                        unit.setState(this.savedState);
                        unit.setStateByMode(this.resetIndex, true);
                        if (this.callback != null) {
                            this.callback.run();
                        }
                    }
                    this.remaining--;
                }
                break;
            case 1:
                if (unit.isLooping()) {
                    if (this.remaining == 1) {
                        unit.clearFlag(8192);
                        if (this.callback != null) {
                            this.callback.run();
                        }
                    }
                    this.remaining--;
                }
                break;
            default:
                break;
            }
        }
    }
}
