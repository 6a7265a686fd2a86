package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.hedgehog.anim.EquipmentInstance;
import com.talrenia.hedgehog.battle.effect.EquipmentComparator;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Orders equipment by a script function of two pieces that answers true or false.
 */
public class JsEquipmentComparator implements EquipmentComparator {
	private final JsEngine engine;
	private final String function;

	public JsEquipmentComparator(JsEngine engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public boolean compare(EquipmentInstance a, EquipmentInstance b) {
		return Boolean.TRUE.equals(engine.call(function, a, b));
	}
}
