package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.engine.event.EventCallback;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * A resource update asked for by the script: its prompt and input text, and the function that
 * gets the outcome.
 */
public class JsResourceUpdate implements EventCallback {
	private final JsEngine engine;
	private final String prompt;
	private final String inputBoxText;
	private final String callback;

	public JsResourceUpdate(JsEngine engine, String prompt, String inputBoxText, String callback) {
		this.engine = engine;
		this.prompt = prompt;
		this.inputBoxText = inputBoxText;
		this.callback = callback;
	}

	@Override
	public void onResult(Object result) {
		engine.call(callback, result);
	}
}
