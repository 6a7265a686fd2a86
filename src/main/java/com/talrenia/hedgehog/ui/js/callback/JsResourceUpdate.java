package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.engine.event.EventCallback;
import com.talrenia.hedgehog.bridge.GameApi;
import com.talrenia.hedgehog.callback.ResourceListener;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * A resource update asked for by the script: its prompt and input text, and the function that
 * gets the outcome. Made, it starts the engine's resource update and hears it: the function gets
 * the error message of each download that fails, and null when the update ends.
 */
public class JsResourceUpdate implements EventCallback, ResourceListener {
	private final JsEngine engine;
	private final String prompt;
	private final String inputBoxText;
	private final String callback;

	public JsResourceUpdate(JsEngine engine, String prompt, String inputBoxText, String callback) {
		this.engine = engine;
		this.prompt = prompt;
		this.inputBoxText = inputBoxText;
		this.callback = callback;
		GameApi.getInstance().getNetAddin().update(this);
	}

	@Override
	public void onResult(Object result) {
		engine.call(callback, result);
	}

	@Override
	public void onComplete() {
		onResult(null);
	}

	@Override
	public void onProgress(int done, int total, int index, int count, String file) {
	}

	@Override
	public void onError(String message) {
		onResult(message);
	}
}
