package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.core.event.NetCallback;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Hands an input or net result to a script function: (ok, text).
 */
public class JsInputCallback implements NetCallback {
	private final JsEngine engine;
	private final String function;

	public JsInputCallback(JsEngine engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public void onResult(boolean ok, String result) {
		engine.call(function, ok, result);
	}
}
