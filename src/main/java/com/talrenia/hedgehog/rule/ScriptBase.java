/*
 * Common base of conditions and instructions. Each instance reads the script engine and the game
 * data from GameApi when it is constructed. It maps actor ids through the engine's replacements
 * and resolves typed operands to int values.
 */
package com.talrenia.hedgehog.rule;

import com.talrenia.hedgehog.level.Level;
import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.hedgehog.anim.GameData;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.common.io.Serializable2;
import com.talrenia.core.lifecycle.AdListener2;

public abstract class ScriptBase implements AdListener2, Serializable2 {
	/** 当前的脚本引擎 **/
	private ScriptEngine scriptAddin = GameApi.getInstance().getScriptAddin();

	protected GameData gameData = GameApi.getInstance().getGameDataAddin();

	@Override
	public void release() {
	}

	public void reset() {
	}

	/** 返回实际替换的actorID **/
	protected final int resolveActor(int actor) {
		return scriptAddin.getReplaceActorID(actor);
	}

	/** 返回实际替换的BattleUnit对象 **/
	protected final BattleUnit getActor(Level child, int actor) {
		return child.getObject(scriptAddin.getReplaceActorID(actor));
	}

	/**
	 * Type 3 reads a system variable, type 4 a task value and type 6 a goods count. Types 0, 1, 2,
	 * 5 and 8 ask the replaced actor for that kind of data. Type 7 yields 0, and any other type
	 * yields -1.
	 */
	public final int evaluateOperand(Level child, short actorID, byte type, short varID) {
		switch (type) {
		case 3:
			return gameData.getSystemVariate(varID).getValue();
		case 0:
		case 1:
		case 2:
		case 5:
		case 8:
			return getActor(child, actorID).getDataValue(type, varID);
		case 4:
			return gameData.getTask(varID).getValue();
		case 6:
			return gameData.getGoods(varID).getCount();
		case 7:
			return 0;
		default:
			new Exception();
			return -1;
		}
	}

}
