package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.hedgehog.anim.ConsumableItem;
import com.talrenia.hedgehog.battle.effect.ElementComparator;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Orders goods by a script function of two items that answers true or false.
 */
public class JsGoodsComparator implements ElementComparator {
	private final JsEngine engine;
	private final String function;

	public JsGoodsComparator(JsEngine engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public boolean matches(ConsumableItem a, ConsumableItem b) {
		return Boolean.TRUE.equals(engine.call(function, a, b));
	}
}
