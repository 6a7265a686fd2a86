/*
 * Sets a battle unit's animation id from one of that unit's own customData entries. The unit is
 * found by owner index on the running unit's battlefield, and the entry is chosen by index.
 */
package com.talrenia.hedgehog.script.action;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Instruction;
import com.talrenia.hedgehog.rule.ScriptState;

public class AnimationAction extends Instruction {
    private short owner;
    private short index;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.owner = dis.readShort();
        this.index = dis.readShort();
    }

    @Override
    public final byte execute(ScriptState state) {
        BattleUnit unit = getActor(((BattleUnit)state).getBattleField(), this.owner);
        // The customData value is narrowed to short, so only its low 16 bits become the animation
        // id.
        unit.setAnimationId((short)unit.customData[this.index]);

        return 0;
    }

    @Override
    public final void release() {}

    @Override
    public String toString() {
        return super.toString();
    }
}
