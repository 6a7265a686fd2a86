/*
 * Reads a list of movement steps and, when executed, starts the action runner add-in at index 2
 * with them and shows that add-in, returning 1 where the other actions here return 0. Each
 * MoveStep is a Behavior that, once entered on a scene context, first waits out an optional delay.
 * It then moves the context towards a target point, either through the context's own moveTowards
 * or by choosing one direction at a time. When the target is reached or movement stalls, it
 * applies final values, restores saved state and notifies the listener.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.base.io.StreamReadable;
import com.talrenia.hedgehog.core.Game;
import com.talrenia.hedgehog.core.addin.ActionRunner;
import com.talrenia.hedgehog.engine.logic.Action;
import com.talrenia.hedgehog.engine.logic.ActionContext;
import com.talrenia.hedgehog.engine.logic.Behavior;
import com.talrenia.hedgehog.engine.scene.actor.SceneContext;
import com.talrenia.hedgehog.util.Flags;
import java.io.DataInputStream;

public class SequenceAction extends Action {

    private MoveStep[] steps;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        // The count is a signed short, so a negative value makes the array allocation throw
        // NegativeArraySizeException.
        short stepNum = stream.readShort();
        steps = new MoveStep[stepNum];
        for (int i = 0; i < stepNum; i++) {
            steps[i] = new MoveStep();
            steps[i].read(stream);
        }
    }

    @Override
    public final byte execute(ActionContext context) {
        // The cast assumes add-in 2 is an ActionRunner; the runner receives this action's own step
        // array rather than a copy.
        ActionRunner runner = (ActionRunner) Game.getInstance()
                .getAddin(2);
        Game.getInstance().showAddin(2);
        runner.start(steps);
        return 1;
    }

    @Override
    public final void recycle() {
        super.recycle();
        // This loop requires read to have filled steps, since a null array here throws.
        for (int i = 0; i < steps.length; i++) {
            steps[i].release();
            steps[i] = null;
        }
        steps = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /*
     * Moves a scene context to a target position.
     * attrs[7] and attrs[8] hold the position, attrs[14] the facing,
     * attrs[16] the moving direction (0 up, 1 down, 2 left, 3 right).
     */
    public final class MoveStep extends Behavior implements StreamReadable {

        private short stopValue;
        private short finishValue;
        private byte startDirection;
        private byte finalDirection;
        /**
         * Counts updates in which the context was not moving; it is not reset by later movement.
         */
        private short stuckCount;
        private short flags;
        private short baseInfo;
        private short delayCounter;
        private short delay;
        private short offsetX;
        private short offsetY;
        /**
         * savedX and savedY hold the context's state and attrs[15] from enter, and both are
         * written back when the step finishes.
         */
        private short savedX;
        private short savedY;
        private short targetX;
        private short targetY;

        @Override
        public final void read(DataInputStream stream) throws Exception {
            // The field order here defines a step's binary layout: id, target offset, the two
            // directions, the start and finish action values, base info, delay and flag bits.
            super.id = stream.readShort();
            offsetX = stream.readShort();
            offsetY = stream.readShort();
            startDirection = stream.readByte();
            finalDirection = stream.readByte();
            stopValue = stream.readShort();
            finishValue = stream.readShort();
            baseInfo = stream.readShort();
            delay = stream.readShort();
            flags = stream.readShort();
        }

        @Override
        public final void enter(SceneContext context, Behavior.State oldBehavior) {
            super.enter(context, oldBehavior);
            stuckCount = 0;
            delayCounter = delay;
            // The state and slot 15 are saved before slot 15 is overwritten with baseInfo, so the
            // finish can restore the earlier value.
            savedX = context.getState();
            savedY = context.attrs[15];
            context.setBaseInfo(15, baseInfo);
            // With a delay, only flag 16 is set or cleared according to flag bit 2, and the start
            // action waits for update; without a delay, the start action and direction apply at
            // once.
            if (delayCounter > 0) {
                if (Flags.isSet(flags, 2)) {
                    context.setFlag(16);
                } else {
                    context.clearFlag(16);
                }
            } else {
                context.setAction(stopValue);
                context.setDirection(startDirection, true);
            }
            // flag 4: the offset is relative to the current position
            if (Flags.isSet(flags, 4)) {
                // With position (100, 40) and offset (20, -10) the target is (120, 30); without
                // flag 4 the offsets are the target itself.
                targetX = (short) (context.attrs[7] + offsetX);
                targetY = (short) (context.attrs[8] + offsetY);
            } else {
                targetX = offsetX;
                targetY = offsetY;
            }
        }

        @Override
        public final void update(SceneContext context) {
            byte dir = 0;
            boolean restrictVertical = false;
            // in modes 0 and 1 the facing is not turned up or down
            switch (Game.getInstance().getSceneAddin().getMode()) {
            case 0:
            case 1:
                restrictVertical = true;
            }
            // No movement happens while counting down; on the update that reaches zero, flag 16 is
            // set and the start action and direction apply, and steering starts on the next
            // update.
            if (delayCounter > 0) {
                delayCounter--;
                if (delayCounter == 0) {
                    if (!context.checkFlag(16)) {
                        context.setFlag(16);
                    }
                    context.setAction(stopValue);
                    context.setDirection(startDirection, true);
                }
            } else {
                // flag 8: the context moves itself towards the target
                if (Flags.isSet(flags, 8)) {
                    // A true result ends this update early, skipping the finish check for this
                    // frame.
                    if (context.moveTowards(targetX, targetY)) {
                        return;
                    }
                } else {
                    byte prev = (byte) context
                            .attrs[14];
                    // flag 1: resolve the vertical axis first
                    if (Flags.isSet(flags, 1)) {
                        // Moves down (1) while y is below the target; once y matches, it picks
                        // right (3) or left (2) by x, or keeps the previous facing when both
                        // match; above the target, dir stays 0, meaning up.
                        if (context.attrs[8] < targetY) {
                            dir = 1;
                        } else {
                            if (context.attrs[8] <= targetY) {
                                if (context.attrs[7] < targetX) {
                                    dir = 3;
                                } else if (context.attrs[7] > targetX) {
                                    dir = 2;
                                } else {
                                    dir = prev;
                                }
                            }
                        }
                    } else {
                        // Resolves x first, picking right or left until x matches, then down while
                        // y is below, the previous facing when both match, and 0 (up) when y is
                        // above.
                        if (context.attrs[7] < targetX) {
                            dir = 3;
                        } else if (context.attrs[7] > targetX) {
                            dir = 2;
                        } else {
                            if (context.attrs[8] < targetY) {
                                dir = 1;
                            } else if (context
                                    .attrs[8] <= targetY) {
                                dir = prev;
                            }
                        }
                    }
                    // Facing is turned only when it differs; in the restricted modes up and down
                    // are never applied as facing, so the context keeps a sideways facing while
                    // moving vertically.
                    if (dir != context.attrs[14]
                            && (!restrictVertical || (restrictVertical && dir != 0 && dir != 1))) {
                        context.setDirection(dir, true);
                    }
                    // The moving direction in attrs[16] takes the new dir even when the facing was
                    // not turned, and the clamp below switches on it.
                    if (dir != context.attrs[16]) {
                        context.attrs[16] = dir;
                    }
                    if (!context.isMoving()) {
                        // Once four such updates have added up, the step finishes even if the
                        // target has not been reached.
                        stuckCount++;
                    }
                    // clamp the step so it does not overshoot the target
                    switch (context.attrs[16]) {
                    // For example, moving up with nextY 28 and target y 30 snaps the position to y
                    // 30 at the current x.
                    case 0:
                        if (context.nextY < targetY) {
                            context.setPosition(context.attrs[7], targetY);
                        }
                        break;
                    case 1:
                        if (context.nextY > targetY) {
                            context.setPosition(context.attrs[7], targetY);
                        }
                        break;
                    case 2:
                        if (context.nextX < targetX) {
                            context.setPosition(targetX,
                                    context.attrs[8]);
                        }
                        break;
                    case 3:
                        if (context.nextX > targetX) {
                            context.setPosition(targetX,
                                    context.attrs[8]);
                        }
                        break;
                    }
                }
                // The finish values apply when the step is stuck four times or stands exactly on
                // the target. The listener is called only if flag 8192 was set, and clearing that
                // flag first means it is called once.
                if (stuckCount >= 4
                        || (context.attrs[7] == targetX && context.attrs[8] == targetY)) {
                    context.setAction(finishValue);
                    context.setState(savedX);
                    context.attrs[15] = savedY;
                    context.setDirection(finalDirection, true);
                    if (context.checkFlag(8192)) {
                        context.clearFlag(8192);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }
            }
        }
    }
}
