/*
 * Sets the motion of the running unit's battlefield from four stored values: an enable flag, a
 * speed, dx and dy.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class StatusAction extends Instruction {
    private boolean enabled;
    private byte dx;
    private short speed;
    private byte dy;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.enabled = dis.readBoolean();
        this.dx = dis.readByte();
        this.speed = dis.readShort();
        // The stream order is enabled, dx, speed, dy, but setMotion takes enabled, speed, dx, dy,
        // so keep both orders in mind when changing either.
        this.dy = dis.readByte();
    }

    @Override
    public final byte execute(ScriptState state) {
        ((BattleUnit)state).getBattleField().setMotion(this.enabled, this.speed, this.dx, this.dy);

        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
