/*
 * Base for listeners bound to a BattleUnit. register keeps the callback, installs this object as
 * the unit's state listener and sets flag bit 13 (value 8192). release drops the callback.
 */
package com.talrenia.hedgehog.rule;

import com.talrenia.hedgehog.battle.effect.BattleUnit;
import com.talrenia.core.lifecycle.AdListener2;

public abstract class ListenerBase implements AdListener2 {

	public abstract void attach(BattleUnit child);

	public short eventCode;
	/** (回调) **/
	public Callback callback;

	/** 注册到单位上并设置标记 **/
	public void register(BattleUnit child, Callback callback) {
		this.callback = callback;
		child.setStateListener(this);
		child.setFlag(1 << 13);
	}

	@Override
	public final void release() {
		callback = null;
	}

}
