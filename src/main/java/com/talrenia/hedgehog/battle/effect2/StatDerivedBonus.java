/*
 * Adds a bonus to one of the target's properties, computed from three others. Mode 0 reads
 * properties 1, 26 and 37 and adds to property 0. Mode 1 reads 3, 27 and 38 and adds to property
 * 2. Any other mode does nothing.
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseAction;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * State-derived attribute bonus
 */
public class StatDerivedBonus extends BaseAction implements Serializable2 {

    /**
     * Selects which derived property is added (0 adds property 0, 1 adds property 2)
     */
    private byte mode;

    @Override
    public final void load(DataInputStream stream) throws IOException {
        actionId = stream.readShort();
        mode = stream.readByte();
    }

    @Override
    protected final void apply(BattleUnit owner, BattleUnit target) {
        long result;
        switch (mode) {
            case 0:
                // The first two properties are multiplied and divided by 10000, then scaled by
                // (10000 + third)/10000. For example, 5000, 2000 and 500 give 1000, then 1050. The
                // last argument is true only for a positive result.
                result = (long)(target.properties[1] * target.properties[26] / 10000)
                        * (target.properties[37] + 10000) / 10000L;
                target.addProperty(0, (int) result, result > 0);
                break;
            case 1:
                result = (long)(target.properties[3] * target.properties[27] / 10000)
                        * (target.properties[38] + 10000) / 10000L;
                target.addProperty(2, (int) result, result > 0);
                break;
            default:
                break;
        }
    }

    public String toString() {
        return super.toString();
    }
}
