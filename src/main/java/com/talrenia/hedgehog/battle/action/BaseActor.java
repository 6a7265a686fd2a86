package com.talrenia.hedgehog.battle.action;

import com.talrenia.common.io.Serializable2;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.bridge.GameApi;

/**
 * A data-driven action bound to a unit. load reads the fields, attach resolves the units it
 * refers to for its owner, run performs it (0 to go on), release drops what attach took.
 */
public abstract class BaseActor implements Serializable2 {

	/** Taken from GameApi when the action is built, so GameApi must be set up first. */
	protected GameData gameData = GameApi.getInstance().getGameDataAddin();

	/** The unit resolved for the action by attach; null means the owner itself. */
	protected BattleUnit target;

	public void attach(BattleUnit owner) {
	}

	public int run(BattleUnit owner) {
		return 0;
	}

	public void release() {
		target = null;
	}

	/** The unit at index id of the owner's battlefield; -1 (any negative id) means the owner: null. */
	public static BattleUnit resolveUnit(BattleUnit owner, short id) {
		if (id < 0 || owner == null || owner.getBattleField() == null) {
			return null;
		}
		return owner.getBattleField().getObject(id);
	}

	/** Like resolveUnit for the unit types 0, 1, 2, 5 and 8; the other types name no unit: null. */
	public static BattleUnit resolveTarget(BattleUnit owner, short id, byte type) {
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			return resolveUnit(owner, id);
		default:
			return null;
		}
	}

	public final int resolveValue(BattleUnit unit, byte type, short idx) {
		return resolveValue(gameData, unit, type, idx);
	}

	/**
	 * Type 3 is a system variable, 4 a task, 6 a goods count of the game data, and 0/1/2/5/8 a
	 * value of the unit; 7 gives 0 and any other type -1.
	 */
	public static int resolveValue(GameData gameData, BattleUnit unit, byte type, short idx) {
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			return unit.getDataValue(type, idx);
		case 3:
			return gameData.getSystemVariate(idx).getValue();
		case 4:
			return gameData.getTask(idx).getValue();
		case 6:
			return gameData.getGoods(idx).getCount();
		case 7:
			return 0;
		default:
			return -1;
		}
	}
}
