/*
 * Runs a script instruction that reads one instance index and, when run, asks gameData to stop
 * that instance, then returns 0.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class CallbackAction extends Instruction {
    private short index;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        // readShort is signed, so stream values above 32767 arrive as negative indexes.
        this.index = dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        this.gameData.stopInstance(this.index);
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
