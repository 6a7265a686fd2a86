/*
 * Reads a counted list of ChaseBehavior entries from the script stream and, when run, switches the
 * game to scene 2 and gives that list to its RetryState renderer. load must run before execute or
 * release, because both use the array that load builds.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.RetryState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class ActionGroup extends Instruction {
    private ChaseBehavior[] actions;
    
    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The count is a signed short, so a stored value that reads as negative makes the array
        // allocation throw NegativeArraySizeException.
        short actionCount = dis.readShort();
        this.actions = new ChaseBehavior[actionCount];
        for (int i = 0; i < actionCount; i++) {
            this.actions[i] = new ChaseBehavior(this);
            this.actions[i].load(dis);
        }
    }

    @Override
    public final byte execute(ScriptState state) {
        RetryState widget = (RetryState)GameApi.getInstance().getSceneRenderer(2);
        GameApi.getInstance().setSceneIndex(2);
        widget.setActions(this.actions);
        
        return 1;
    }

    @Override
    public final void release() {
        super.release();
        for (int i = 0; i < this.actions.length; i++) {
            this.actions[i].release();
            this.actions[i] = null;
        }
        this.actions = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
