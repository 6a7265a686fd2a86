package com.talrenia.hedgehog.game.core;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

/**
 * Per-state hook of a unit, looked up by its states[10]: onAttach runs when the unit triggers its
 * hook, onDetach at the start of each round's effect cleanup.
 */
public interface ActionHook {
	void onAttach(BattleUnit unit);

	void onDetach(BattleUnit unit);
}
