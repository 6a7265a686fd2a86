package com.talrenia.hedgehog.setup;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.ChargeEffect;
import com.talrenia.hedgehog.battle.effect.PassiveBuff;
import com.talrenia.hedgehog.battle.effect.PlayerCharacter;
import com.talrenia.hedgehog.battle.effect.SpriteFactory;
import com.talrenia.hedgehog.level.StageManager;

/**
 * Makes the actors of a stage by type code: 0 is a player character, 7 an enemy (ChargeEffect,
 * as ConditionalActionGroup casts type 7 units), any other code a scene actor.
 */
public final class SceneFactory implements SpriteFactory {
	private static final SceneFactory DEFAULT = new SceneFactory();

	public static SceneFactory getDefault() {
		return DEFAULT;
	}

	@Override
	public BattleUnit create(StageManager stageData, short type) {
		if (type == 7) {
			return new ChargeEffect(stageData);
		}
		return type == 0 ? new PlayerCharacter(stageData) : new PassiveBuff(stageData);
	}
}
