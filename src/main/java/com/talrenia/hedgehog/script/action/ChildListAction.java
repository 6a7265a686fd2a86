/*
 * Reads a counted list of TimedFlagAction entries, each created with this action as its owner, and
 * when run switches the game to scene 6 and gives the list to its PromptState renderer. Like
 * ActionGroup it returns 1, where most actions here return 0. release frees every entry before
 * dropping the array, so load must come before both execute and release.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.PromptState;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class ChildListAction extends Instruction {
    private TimedFlagAction[] actions;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        short childCount = dis.readShort();
        this.actions = new TimedFlagAction[childCount];
        for (int i = 0; i < childCount; i++) {
            this.actions[i] = new TimedFlagAction(this);
            this.actions[i].load(dis);
        }
    }

    @Override
    public final byte execute(ScriptState state) {
        PromptState scene = (PromptState)GameApi.getInstance().getSceneRenderer(6);
        GameApi.getInstance().setSceneIndex(6);
        scene.setActions(this.actions);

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
