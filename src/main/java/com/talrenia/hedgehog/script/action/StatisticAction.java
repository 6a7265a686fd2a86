/*
 * Runs a script instruction that reports one named statistic. load reads a modified-UTF string and
 * an int. execute sends the name, with the value as decimal text, to GameApi.statisticalData.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;
import java.io.DataInputStream;
import java.io.IOException;

public class StatisticAction extends Instruction {
    private String statName;
    private int statValue;

    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.statName = dataInputStream.readUTF();
        this.statValue = dataInputStream.readInt();
    }

    @Override
    public final byte execute(ScriptState state) {
        // Example: a stored value of -5 is sent as the string "-5".
        GameApi.getInstance().statisticalData(this.statName, String.valueOf(this.statValue));
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
