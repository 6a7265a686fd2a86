/*
 * Runs a script instruction that does nothing. load still consumes two shorts so that the stream
 * stays aligned for the next instruction.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class NopAction extends Instruction {
    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        dataInputStream.readShort();
        dataInputStream.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        // Returns 0 and leaves the state untouched.
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
