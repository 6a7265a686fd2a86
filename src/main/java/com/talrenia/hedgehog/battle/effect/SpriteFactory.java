/*
 * Builds a battle unit of the given type code for a stage.
 */
package com.talrenia.hedgehog.battle.effect;

import com.talrenia.hedgehog.level.StageManager;

public interface SpriteFactory {
    public BattleUnit create(StageManager stageData, short type);
}
