/*
 * Runs the game's guide addin each time it executes. Its script record holds no data, so load
 * reads nothing.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class GuideAddinAction extends Instruction {
    @Override
    public final void load(DataInputStream dis) {}

    @Override
    public final byte execute(ScriptState state) {
        GameApi.getInstance().getGuideAddin().execute();

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
