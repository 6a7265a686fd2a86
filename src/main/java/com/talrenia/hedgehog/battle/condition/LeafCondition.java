package com.talrenia.hedgehog.battle.condition;

import com.talrenia.hedgehog.battle.effect.BattleUnit;

/**
 * A condition on one unit: key names it (-1 the unit being tested), bind resolves it, and
 * evaluate tests it.
 */
public abstract class LeafCondition extends Condition {

	protected short key;

	private BattleUnit subject;

	@Override
	public void bind(BattleUnit owner) {
		subject = lookup(owner, key);
	}

	@Override
	public boolean matches(BattleUnit unit) {
		return evaluate(subject == null ? unit : unit.resolveReplace(subject));
	}

	protected abstract boolean evaluate(BattleUnit unit);
}
