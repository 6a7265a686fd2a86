package com.talrenia.hedgehog.battle.condition;

import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.battle.action.BaseActor;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A test on a unit read from a stream. bind resolves the units it refers to for its owner, then
 * matches evaluates it against a unit.
 */
public abstract class Condition {

	/** Taken from GameApi when the condition is built, so GameApi must be set up first. */
	protected GameData context = GameApi.getInstance().getGameDataAddin();

	public abstract void readFrom(DataInputStream in) throws IOException;

	public abstract boolean matches(BattleUnit unit);

	public void bind(BattleUnit owner) {
	}

	public void reset() {
	}

	/** BaseActor.resolveUnit: a negative ref means the owner, null. */
	protected final BattleUnit lookup(BattleUnit owner, short ref) {
		return BaseActor.resolveUnit(owner, ref);
	}

	/** BaseActor.resolveTarget: the unit kinds 0, 1, 2, 5 and 8 name a unit, the others null. */
	protected final BattleUnit lookup(BattleUnit owner, short ref, byte kind) {
		return BaseActor.resolveTarget(owner, ref, kind);
	}

	/** BaseActor.resolveValue with this condition's game data. */
	protected final int lookupValue(BattleUnit unit, byte kind, short idx) {
		return BaseActor.resolveValue(context, unit, kind, idx);
	}
}
