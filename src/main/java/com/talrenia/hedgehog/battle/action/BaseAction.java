package com.talrenia.hedgehog.battle.action;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.battle.effect.NullEffect;

import java.util.List;

/**
 * An action that one unit applies to another: actionId names the target unit (-1 the owner).
 */
public abstract class BaseAction extends BaseActor {

	protected short actionId;

	@Override
	public void attach(BattleUnit owner) {
		target = resolveUnit(owner, actionId);
	}

	/** A NullEffect target applies the action once to each child of the owner. */
	@Override
	public int run(BattleUnit owner) {
		BattleUnit unit = target == null ? owner : owner.resolveReplace(target);
		if (unit instanceof NullEffect) {
			List children = owner.getChildren();
			for (int i = 0, n = owner.getChildCount(); i < n; i++) {
				apply(owner, (BattleUnit) children.get(i));
			}
		} else {
			apply(owner, unit);
		}
		return 0;
	}

	protected abstract void apply(BattleUnit owner, BattleUnit target);
}
