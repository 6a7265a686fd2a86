/*
 * Raises property 14 of a player character by a percentage of the owner's property 14, then calls
 * levelUp(false).
 */
package com.talrenia.hedgehog.battle.effect2;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import java.io.DataInputStream;
import java.io.IOException;

public class LevelUpAction
        extends BaseActor
        implements Serializable2 {
    private short statIndex;
    private short targetRef;
    private PlayerCharacter unit;

    @Override
    public final void load(DataInputStream dataStream) throws IOException {
        targetRef = dataStream.readShort();
        statIndex = dataStream.readShort();
    }

    @Override
    public final void attach(BattleUnit owner) {
        super.attach(owner);
        // The resolved unit is cast to PlayerCharacter, so targetRef must name such a unit.
        unit = (PlayerCharacter) resolveUnit(owner, targetRef);
    }

    @Override
    public final int run(BattleUnit owner) {
        PlayerCharacter target = (PlayerCharacter) (unit == null ? owner : owner.resolveReplace(unit));
        if (target != null) {
            int gain = target.customData[statIndex];
            // gain is a percentage of the owner's value
            target.properties[14] += gain * owner.properties[14] / 100;
            target.levelUp(false);
        }
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
