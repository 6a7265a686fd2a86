/*
 * Enables or disables the data store's blur buffer and, when enabling, sets its x and y. The
 * leading boolean is both the switch and the sign that two floats follow, so the record is 1 or 9
 * bytes long.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.rule.InstructionBase;
import com.talrenia.hedgehog.rule.ScriptState;

public class FloatDataAction extends InstructionBase {
    private float x;
    private float y;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.negated = dis.readBoolean();
        if (this.negated) {
            this.x = dis.readFloat();
            this.y = dis.readFloat();
        }
    }

    @Override
    public final byte execute(ScriptState state) {
        // Without a blur buffer, the action has no effect.
        if (this.dataStore.blurBuffer != null) {
            this.dataStore.blurBuffer.setEnabled(this.negated);
            if (this.negated) {
                this.dataStore.blurBuffer.setX(this.x);
                this.dataStore.blurBuffer.setY(this.y);
            }
        }
        
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
