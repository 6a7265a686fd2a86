/*
 * Tests bits of the unit's action result with two selectors packed into one byte, and passes when
 * the combined test equals the stored expectation. readFrom fills the selectors; evaluate runs
 * both switches over the same flag word and ANDs the results.
 */
package com.talrenia.hedgehog.condition;

import com.talrenia.hedgehog.battle.condition.LeafCondition;
import com.talrenia.hedgehog.battle.effect.BattleUnit;

import java.io.DataInputStream;
import java.io.IOException;

public class FlagStateCondition extends LeafCondition {

    private boolean expected;

    private byte subFlagKind, mainFlagKind;

    @Override
    protected final boolean evaluate(BattleUnit source) {
        int flag = source.getActionResult();
        boolean success1 = false, success2 = false;
        // Kind 0 passes when bit 0x1 is clear, while kinds 1 and 2 need their bit set. Any other
        // kind leaves success1 false, so the AND fails and the method returns !expected.
        switch (mainFlagKind) {
        case 0:
            success1 = (flag & 0x1) == 0;
            break;

        case 1:
            success1 = (flag & 0x2) != 0;
            break;

        case 2:
            success1 = (flag & 0x4) != 0;
            break;

        }
        // A sub kind outside 0 to 6 leaves success2 false, which also forces the AND to fail.
        switch (subFlagKind) {
        case 0: // 不用判断
            success2 = true;
            break;

        case 1:
            success2 = (flag & 0x10) != 0 || (flag & 0x40) != 0;
            break;

        case 2:
            success2 = (flag & 0x20) != 0 || (flag & 0x80) != 0;
            break;

        case 3:
            success2 = (flag & 0x20) != 0;
            break;

        case 4:
            success2 = (flag & 0x80) != 0;
            break;

        case 5:
            success2 = (flag & 0x10) != 0;
            break;

        case 6:
            success2 = (flag & 0x40) != 0;
            break;

        }
        return expected == (success1 && success2);
    }


    @Override
    public final void readFrom(DataInputStream inputStream) throws IOException {
        key = inputStream.readShort();
        expected = inputStream.readBoolean();
        // 十位为 subFlagKind, 个位为 mainFlagKind
        int op = inputStream.readByte();
        // Integer division splits the byte: 35 gives sub 3 and main 5. readByte is signed, so a
        // negative byte gives kinds that match no case.
        subFlagKind = (byte) (op / 10);
        mainFlagKind = (byte) (op - subFlagKind * 10);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
