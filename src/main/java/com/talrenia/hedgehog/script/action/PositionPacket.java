/*
 * Script instruction that reads an id, two floats and a short. When run, it gets the actor for
 * zoneId from the running unit's battle field through the inherited getActor, and calls
 * setScaleTarget on it with the stored position and heading.
 */
package com.talrenia.hedgehog.script.action;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 位置数据包
 */
public class PositionPacket extends Instruction {
    
    private short zoneId;
    private float posX;
    private float posY;
    private short heading;
    
    @Override
    public final void load(DataInputStream in) throws IOException {
        // The payload is 12 big-endian bytes (short, float, float, short), read in exactly this
        // order.
        zoneId = in.readShort();
        posX = in.readFloat();
        posY = in.readFloat();
        heading = in.readShort();
    }
    
    @Override
    public final byte execute(ScriptState state) {
        // The script state must be a BattleUnit, or the cast throws ClassCastException.
        BattleUnit slot = (BattleUnit) state;
        BattleUnit zone = getActor(slot.getBattleField(), zoneId);
        zone.setScaleTarget(posX, posY, heading);
        // Returns 0 and changes no scene, unlike CounterPacket and TilePacket, which return 1.
        return 0;
    }
    
    @Override
    public String toString() {
        return super.toString();
    }
}
