/*
 * Passes when one bit of the actor's flags matches a stored expectation. The bit position and the
 * expected value are read from a stream, and bind does no setup for this check.
 */
package com.talrenia.hedgehog.battle.effect2;

import java.io.DataInputStream;
import java.io.IOException;

import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

public final class FlagCondition extends ConditionBase {

    public byte flagBit;
    public boolean expected;

    final ConditionalActionGroup owner;

    public FlagCondition(ConditionalActionGroup owner, BaseActor parent) {
        super(owner, parent);
        this.owner = owner;
    }

    @Override
    public final void bind(BattleUnit actor) {
    }

    @Override
    public final void load(DataInputStream in)
            throws IOException {
        this.flagBit = in.readByte();
        this.expected = in.readBoolean();
    }

    @Override
    public final boolean check(BattleUnit actor) {
        // Shifting 1 by the stored position builds the mask: position 3 tests mask 8. Java uses
        // only the low five bits of an int shift count, so a byte of 35 also tests bit 3.
        return actor.checkFlag(1 << this.flagBit) == this.expected;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
