package com.talrenia.hedgehog.ui.js.callback;

import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.hedgehog.ui.js.JsEngine;

/**
 * Hands sensor values to a script function: (mode, values).
 */
public class JsSensorCallback implements SensorCallback {
	private final JsEngine engine;
	private final String function;

	public JsSensorCallback(JsEngine engine, String function) {
		this.engine = engine;
		this.function = function;
	}

	@Override
	public void onSensorValues(int mode, float[] values) {
		engine.call(function, mode, values);
	}
}
