package com.talrenia.hedgehog.game.core;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

/**
 * Runs when a unit in a given state starts acting and when its round's effects are cleared.
 */
public interface ActionHook {
	void onAttach(BattleUnit unit);

	void onDetach(BattleUnit unit);
}
