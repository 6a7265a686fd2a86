/*
 * Turns the data store's postEffect on or off and, when turning it on, pushes the stored
 * parameters into it. The boolean read first is both the enable switch and the sign that a payload
 * follows, so the record is 1 byte when false and 25 bytes when true.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.rule.InstructionBase;
import com.talrenia.hedgehog.rule.ScriptState;

public class ExtendedDataAction extends InstructionBase {
    private float x;
    private float y;
    private float z;
    private float w;
    private int flags;
    private float speed;
    private float scale;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // When this reads false no parameters are read and the fields keep their defaults; execute
        // then only disables the effect.
        this.negated = dis.readBoolean();
        if (this.negated) {
            this.x = dis.readFloat();
            this.y = dis.readFloat();
            this.z = dis.readFloat();
            this.w = dis.readFloat();
            this.flags = dis.readInt();
            this.scale = dis.readFloat();
        }
    }

    @Override
    public final byte execute(ScriptState state) {
        // If the store has no postEffect, the action does nothing, not even disabling.
        if (this.dataStore.postEffect != null) {
            this.dataStore.postEffect.setEnabled(this.negated);
            if (this.negated) {
                this.dataStore.postEffect.setX(this.x);
                this.dataStore.postEffect.setY(this.y);
                this.dataStore.postEffect.setZ(this.z);
                this.dataStore.postEffect.setW(this.w);
                this.dataStore.postEffect.setSpeed(this.speed);
                this.dataStore.postEffect.setFlags(this.flags);
                this.dataStore.postEffect.setScale(this.scale);
            }
        }

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
