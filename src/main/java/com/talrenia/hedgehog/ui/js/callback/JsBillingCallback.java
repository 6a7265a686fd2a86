package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Hands a billing or ad result to a script function: (status, code, payload).
 */
public class JsBillingCallback implements BillingCallback {
	private final JsEngine engine;
	private final String function;

	public JsBillingCallback(JsEngine engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public void onResult(int status, int code, Object payload) {
		engine.call(function, status, code, payload);
	}
}
