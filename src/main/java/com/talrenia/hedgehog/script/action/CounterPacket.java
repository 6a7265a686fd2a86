/*
 * Script instruction that reads one int. When run, it loads the int into the DelayedStep renderer
 * at scene index 7 and switches to that scene.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.bridge.widgets.DelayedStep;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 计数器数据包
 */
public class CounterPacket extends Instruction {
    
    private int count;
    
    @Override
    public final void load(DataInputStream in) throws IOException {
        // The payload is one big-endian int of four bytes.
        count = in.readInt();
    }
    
    @Override
    public final byte execute(ScriptState state) {
        DelayedStep timer = (DelayedStep) GameApi.getInstance().getSceneRenderer(7);
        // The renderer is set before the scene switch, so it already holds count when scene 7
        // becomes current.
        timer.setRemaining(count);
        GameApi.getInstance().setSceneIndex(7);
        // Returns 1, as TilePacket does after its scene switch. PositionPacket returns 0.
        return 1;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
