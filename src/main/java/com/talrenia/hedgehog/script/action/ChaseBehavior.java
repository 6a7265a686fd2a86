/*
 * Walks a BattleUnit toward a target point as a per-call movement listener, then restores the
 * unit's movement settings. load reads the target, modes and timing. register must come before
 * attach: it saves the unit's move speed and its states[15], applies the initial flag, resolves
 * the target and starts the delay countdown. Each attach call first counts down the delay, then
 * steps the unit and snaps it onto the target if it passed it. Once the unit is on the target or
 * has failed to step four times, attach writes the saved values back, switches to returnMode and
 * may run the callback.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Callback;
import com.talrenia.hedgehog.rule.ListenerBase;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.util.BitFlags;
import java.io.DataInputStream;
import java.io.IOException;

public final class ChaseBehavior extends ListenerBase implements Serializable2 {
    /**
     * These are the loaded target coordinates: absolute, or offsets from the unit's position when
     * flag 4 is set.
     */
    private short baseX;
    private short baseY;
    private byte idleMode;
    private byte returnMode;
    private short waitTime;
    private short idleState;
    private short initialFlag;
    private short delay;
    private short flags;
    /**
     * countdown counts the calls left before movement starts; register sets it from delay and
     * attach decrements it.
     */
    private short countdown;
    /**
     * This is the resolved target, fixed in register and compared each call against unit.states[7]
     * and unit.states[8].
     */
    private short targetX;
    private short targetY;
    /**
     * savedMode holds the unit's getMoveSpeed value and savedSpeed holds its states[15]; both are
     * written back when the chase ends.
     */
    private short savedMode;
    private short savedSpeed;
    /**
     * stuckCounter counts the calls in which moveStep returned false; at 4 the chase ends even if
     * the unit is off target.
     */
    private short stuckCounter;
    final ActionGroup owner;

    public ChaseBehavior(ActionGroup eventOwner) {
        super();
        this.owner = eventOwner;
    }

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        // The read order must match the stream: eventCode, baseX, baseY, the two mode bytes, then
        // five shorts.
        this.eventCode = dataInputStream.readShort();
        this.baseX = dataInputStream.readShort();
        this.baseY = dataInputStream.readShort();
        this.idleMode = dataInputStream.readByte();
        this.returnMode = dataInputStream.readByte();
        this.waitTime = dataInputStream.readShort();
        this.idleState = dataInputStream.readShort();
        this.initialFlag = dataInputStream.readShort();
        this.delay = dataInputStream.readShort();
        this.flags = dataInputStream.readShort();
    }

    @Override
    public final void register(BattleUnit unit, Callback callback) {
        super.register(unit, callback);
        // stuckCounter and countdown restart on every register, so each run gets the full delay
        // and a fresh stuck budget.
        this.stuckCounter = 0;
        this.countdown = this.delay;
        this.savedMode = unit.getMoveSpeed();
        this.savedSpeed = unit.states[15];
        unit.setBaseInfo(15, this.initialFlag);
        // With a positive delay, bit 2 of flags decides whether flag 16 is set or cleared, and
        // waitTime and idleMode wait for the countdown. With a delay of 0 or less, the unit enters
        // them at once.
        if (this.countdown > 0) {
            if (BitFlags.hasFlag(this.flags, 2)) {
                unit.setFlag(16);
            } else {
                unit.clearFlag(16);
            }
        } else {
            unit.setState(this.waitTime);
            unit.setStateByMode(this.idleMode, true);
        }
        // flag 4: the target is relative to the unit's current position
        if (BitFlags.hasFlag(this.flags, 4)) {
            // Example: with the unit at (100, 40) and a base of (16, -8), the target becomes (116,
            // 32). Each sum is narrowed to short.
            this.targetX = (short)(unit.states[7] + this.baseX);
            this.targetY = (short)(unit.states[8] + this.baseY);
        } else {
            this.targetX = this.baseX;
            this.targetY = this.baseY;
        }
    }

    @Override
    public final void attach(BattleUnit unit) {
        // Direction codes: 0 decreases y, 1 increases y, 2 decreases x, 3 increases x. 0 is also
        // the value left when no branch picks a direction.
        byte direction = 0;
        boolean lockVertical = true;
        // Audio modes 0 and 1 keep lockVertical true and any other mode clears it. While it is
        // locked, directions 0 and 1 never change the unit's facing mode.
        switch (GameApi.getInstance().getSceneAddin().getAudioMode()) {
            case 0:
                break;
            case 1:
                lockVertical = true;
                break;
            default:
                lockVertical = false;
                break;
        }
        // Example: with delay 3, the countdown reaches 0 on the third call, which sets flag 16,
        // waitTime and idleMode. Movement starts on the fourth call.
        if (this.countdown > 0) {
            this.countdown = (short)(this.countdown - 1);
            if (this.countdown == 0) {
                if (!unit.checkFlag(16)) {
                    unit.setFlag(16);
                }
                unit.setState(this.waitTime);
                unit.setStateByMode(this.idleMode, true);
            }
        } else {
            // Flag 8 hands the walk to moveToward. While it returns true, the call ends before the
            // finish check; once it returns false, the finish check runs.
            if (BitFlags.hasFlag(this.flags, 8)) {
                if (unit.moveToward(this.targetX, this.targetY)) {
                    return;
                }
            } else {
                byte currentDirection = (byte)unit.states[14];
                // Flag 1 settles the vertical axis first and the else branch settles the
                // horizontal axis first. Example: with the unit at (10, 5) and the target at (20,
                // 9), flag 1 gives direction 1, while without it the direction is 3.
                if (BitFlags.hasFlag(this.flags, 1)) {
                    if (unit.states[8] < this.targetY) {
                        direction = 1;
                    } else if (unit.states[8] <= this.targetY) {
                        if (unit.states[7] < this.targetX) {
                            direction = 3;
                        } else if (unit.states[7] > this.targetX) {
                            direction = 2;
                        } else {
                            direction = currentDirection;
                        }
                    }
                } else if (unit.states[7] < this.targetX) {
                    direction = 3;
                } else if (unit.states[7] > this.targetX) {
                    direction = 2;
                } else if (unit.states[8] < this.targetY) {
                    direction = 1;
                } else if (unit.states[8] <= this.targetY) {
                    direction = currentDirection;
                }
                // The facing mode changes only when the direction differs from states[14], and
                // only for horizontal directions while lockVertical is set.
                if (direction != unit.states[14]) {
                    if (!lockVertical || direction != 0 && direction != 1) {
                        unit.setStateByMode(direction, true);
                    }
                }
                // states[16] keeps the chosen direction, which the clamp switch below reads.
                if (direction != unit.states[16]) {
                    unit.states[16] = direction;
                }
                // A failed step does not end the chase by itself; it only raises stuckCounter
                // toward the limit of 4 checked below.
                if (!unit.moveStep()) {
                    this.stuckCounter = (short)(this.stuckCounter + 1);
                }
                // clamp the position so the unit does not overshoot the target
                switch (unit.states[16]) {
                    // Each case compares unit.targetX or unit.targetY with the chase target on the
                    // axis of travel and snaps that coordinate to the target once it is past it.
                    case 0:
                        if (unit.targetY < this.targetY) {
                            unit.setPosition(unit.states[7], this.targetY);
                        }
                        break;
                    case 1:
                        if (unit.targetY > this.targetY) {
                            unit.setPosition(unit.states[7], this.targetY);
                        }
                        break;
                    case 2:
                        if (unit.targetX < this.targetX) {
                            unit.setPosition(this.targetX, unit.states[8]);
                        }
                        break;
                    case 3:
                        if (unit.targetX > this.targetX) {
                            unit.setPosition(this.targetX, unit.states[8]);
                        }
                        break;
                    default:
                        break;
                }
            }
            // finish once the target is reached or the unit got stuck too often
            if (this.stuckCounter >= 4 || unit.states[7] == this.targetX && unit.states[8] == this.targetY) {
                // This restores the values that register saved and applies returnMode. The
                // callback runs only if the unit carries flag 8192, which is cleared before the
                // call.
                unit.setState(this.idleState);
                unit.setMoveSpeed(this.savedMode);
                unit.states[15] = this.savedSpeed;
                unit.setStateByMode(this.returnMode, true);
                if (unit.checkFlag(8192)) {
                    unit.clearFlag(8192);
                    // The field is copied to a local so that the null check and the call use the
                    // same reference.
                    Callback callback = this.callback;
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        }
    }
}
