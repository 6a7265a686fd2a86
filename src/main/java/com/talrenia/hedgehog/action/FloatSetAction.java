/*
 * Reads an enable flag and, only when it is set, four float endpoints, an int duration and an
 * easing value from a stream, then copies them onto the target's motion object when executed.
 */
package com.talrenia.hedgehog.action;

import com.talrenia.hedgehog.engine.logic.ActionContext;
import com.talrenia.hedgehog.engine.logic.ConditionalAction;
import java.io.DataInputStream;

public class FloatSetAction extends ConditionalAction {

    private float start_x;
    private float start_y;
    private float end_x;
    private float end_y;
    // never read from the stream, so it stays 0
    private float speed;
    private int duration;
    private float easing;

    @Override
    public final void read(DataInputStream stream) throws Exception {
        // The endpoint fields are read in this exact order, and nothing after the flag is consumed
        // when it is false, so the number of bytes read depends on the flag.
        this.enabled = stream.readBoolean();
        if (this.enabled) {
            this.start_x = stream.readFloat();
            this.end_y = stream.readFloat();
            this.end_x = stream.readFloat();
            this.start_y = stream.readFloat();
            this.duration = stream.readInt();
            this.easing = stream.readFloat();
        }
    }

    @Override
    public final byte execute(ActionContext context) {
        // Nothing happens when the target has no motion object; when the action is disabled it
        // still switches the motion off but leaves the motion's other settings as they were.
        if (this.target.motion != null) {
            this.target.motion.setEnabled(this.enabled);
            if (this.enabled) {
                this.target.motion.setStartX(this.start_x);
                this.target.motion.setEndY(this.end_y);
                this.target.motion.setEndX(this.end_x);
                this.target.motion.setStartY(this.start_y);
                this.target.motion.setSpeed(this.speed);
                this.target.motion.setDuration(this.duration);
                this.target.motion.setEasing(this.easing);
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
