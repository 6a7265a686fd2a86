package com.talrenia.hedgehog.battle.condition;

import com.talrenia.hedgehog.anim.GameData;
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

	/** The unit at index ref of the owner's battlefield; a negative ref means the owner: null. */
	protected final BattleUnit lookup(BattleUnit owner, short ref) {
		if (ref < 0 || owner == null || owner.getBattleField() == null) {
			return null;
		}
		return owner.getBattleField().getObject(ref);
	}

	/** Like lookup for the unit kinds 0, 1, 2, 5 and 8; the other kinds name no unit: null. */
	protected final BattleUnit lookup(BattleUnit owner, short ref, byte kind) {
		switch (kind) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			return lookup(owner, ref);
		default:
			return null;
		}
	}

	/**
	 * Kind 3 is a system variable, 4 a task, 6 a goods count, and 0/1/2/5/8 a value of the unit;
	 * 7 gives 0 and any other kind -1.
	 */
	protected final int lookupValue(BattleUnit unit, byte kind, short idx) {
		switch (kind) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			return unit.getDataValue(kind, idx);
		case 3:
			return context.getSystemVariate(idx).getValue();
		case 4:
			return context.getTask(idx).getValue();
		case 6:
			return context.getGoods(idx).getCount();
		case 7:
			return 0;
		default:
			return -1;
		}
	}
}
