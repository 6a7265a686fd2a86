package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.engine.event.EventCallback;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Hands a result to a script function.
 */
public class JsEventCallback implements EventCallback {
	private final JsEngine engine;
	private final String function;

	public JsEventCallback(JsEngine engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public void onResult(Object result) {
		engine.call(function, result);
	}
}
