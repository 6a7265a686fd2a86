/*
 * Moves a battle unit's position, held in its states slots 7 and 8, in response to pointer events
 * taken from the game's event dispatcher on each apply. The mode byte from the stream chooses
 * between two behaviours: walking towards the pointer in fixed steps and then tracking it, or
 * shifting the unit by the pointer's movement. The drag flag, the remaining step count and the
 * anchor pair persist between apply calls. So a press (type 0) must come before moves (type 2)
 * have any effect, and a release (type 1) ends the drag.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.ui.control.MouseInfo;
import com.talrenia.common.io.Serializable2;
import com.talrenia.engine.util.MathUtil;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.tilemap.TileMap;

public class MouseDragEffect extends BaseAction implements Serializable2 {

    private byte mode;

    public MouseDragEffect() {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        this.actionId = in.readShort();
        this.mode = in.readByte();
    }

    @Override
    protected final void apply(BattleUnit source, BattleUnit actor) {
        // With no dispatcher there is no pointer to read, so the unit stays where it is.
        MouseInfo mouse = GameApi.getInstance().getEventDispatcher();
        if (mouse == null) {
            return;
        }
        switch (mode) {
            // Mode 0: move the actor towards the pointer in steps, then follow it.
            case 0:
                // Pointer coordinates are screen-relative; adding the camera origin turns them
                // into map coordinates, which are then cut to short.
                short x = (short) (TileMap.getCameraX() + mouse.getX());
                short y = (short) (TileMap.getCameraY() + mouse.getY());
                switch (mouse.getMouseType()) {
                    case 0:
                        dragging = true;
                        // On a press, one pending step is spent if any remain. Otherwise a new
                        // approach is planned: the anchor becomes a per-step offset of length
                        // states[15] along the angle to the pointer, and dragSteps becomes the
                        // number of whole steps. For example, distance 100 with step 30 gives 3
                        // steps, and step 0 gives none.
                        if (!tryConsumeStep(actor)) {
                            int x0 = actor.states[7];
                            int y0 = actor.states[8];
                            int dx = x - x0;
                            int dy = y - y0;
                            int angle = MathUtil.angle(dx, dy);
                            int length = MathUtil.length(dx, dy);
                            int steps = actor.states[15];
                            anchorX = MathUtil.scaleX(steps, angle);
                            anchorY = MathUtil.scaleY(steps, angle);
                            if (steps != 0) {
                                dragSteps = (length / steps);
                            } else {
                                dragSteps = 0;
                            }
                        }
                        break;
                    case 1:
                        dragSteps = 0;
                        dragging = false;
                        break;
                    case 2:
                        // While held, each move event spends a pending step first. Only when no
                        // steps remain does the unit jump straight to the pointer.
                        if (dragging && !tryConsumeStep(actor)) {
                            actor.states[7] = x;
                            actor.states[8] = y;
                        }
                        break;
                }
                break;
            // Mode 1: shift the actor by the pointer's movement.
            case 1:
                switch (mouse.getMouseType()) {
                    case 0:
                        // In this mode the anchor pair holds the last pointer position in screen
                        // coordinates, not a step offset.
                        anchorX = mouse.getX();
                        anchorY = mouse.getY();
                        dragging = true;
                        break;
                    case 1:
                        dragging = false;
                        break;
                    case 2:
                        if (dragging) {
                            // Only the change since the last event is applied: a pointer moving
                            // from 50 to 58 adds 8 to states[7]. The anchor then advances, so the
                            // next move adds only its own change.
                            int newX = mouse.getX() - anchorX;
                            int newY = mouse.getY() - anchorY;
                            actor.states[7] = (short) (actor.states[7] + newX);
                            actor.states[8] = (short) (actor.states[8] + newY);
                            anchorX = mouse.getX();
                            anchorY = mouse.getY();
                        }
                        break;
                }
                break;
        }
    }

    // Moves the actor by one pending step; false when no steps are left.
    private boolean tryConsumeStep(BattleUnit actor) {
        if (dragSteps == 0) {
            return false;
        }
        dragSteps--;
        actor.states[7] += anchorX;
        actor.states[8] += anchorY;
        return true;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    private int dragSteps;

    private boolean dragging;

    private int anchorX;

    private int anchorY;
}
