/*
 * Evaluates script conditions for a battle unit, chosen by option code. Codes 0 and 1 test whether
 * the unit is in view, and 1 also needs ByteFlagMatcher.test(65536). Code 4 always matches, code 5
 * matches when the unit is not in view, and any other code fails.
 */
package com.talrenia.hedgehog.game.rule.condition;

import com.talrenia.hedgehog.core.ByteFlagMatcher;
import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.rule.Matcher2;
import com.talrenia.hedgehog.rule.ScriptState;

public final class ConditionChecker implements Matcher2 {

	@Override
	public final boolean matches(int p_opt, ScriptState state) {
		// The cast needs every caller to pass a BattleUnit as the state.
		BattleUnit battleActor = (BattleUnit) state;

		switch (p_opt) {
		case 0:
			return Level.isInView(battleActor);
		case 1:
			return ByteFlagMatcher.test(65536) && Level.isInView(battleActor);
		case 4:
			return true;
		case 5:
			return !Level.isInView(battleActor);
		}
		return false;
	}
}
