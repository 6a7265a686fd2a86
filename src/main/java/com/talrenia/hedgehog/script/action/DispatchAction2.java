/*
 * Asks the bullet manager to spawn with a stored opcode. When the global flag is set, it passes no
 * unit. Otherwise it passes a battle unit picked by owner index on the running unit's battlefield.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.module.bullet.BulletManager;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class DispatchAction2 extends Instruction {
    private short owner;
    private byte op;
    private boolean global;
    /**
     * The lookup of addin 9 happens once, when the instance is constructed, so it runs before load
     * rather than at each execute.
     */
    private BulletManager handler = (BulletManager) GameApi.getInstance().getAddin(9);

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.owner = dis.readShort();
        this.op = dis.readByte();
        this.global = dis.readBoolean();
    }

    @Override
    public final byte execute(ScriptState state) {
        if (this.global) {
            this.handler.spawn((BattleUnit) null, this.op);
        } else {
            BattleUnit bullet = getActor(((BattleUnit) state).getBattleField(), this.owner);
            this.handler.spawn(bullet, this.op);
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
