package com.talrenia.hedgehog.ui.js;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.core.event.NetCallback;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.hedgehog.ui.js.callback.JsBillingCallback;

/**
 * Makes the platform's callback objects out of script function names.
 */
public class JsBridge {
	private JsEngine engine;

	public JsBridge(JsEngine engine) {
		this.engine = engine;
	}

	public EventCallback createEventCallback(final String function) {
		return new EventCallback() {
			@Override
			public void onResult(Object result) {
				engine.call(function, result);
			}
		};
	}

	public EventCallback createCallback(String function) {
		return createEventCallback(function);
	}

	public BillingCallback createBillingCallback(String function) {
		return new JsBillingCallback(engine, function);
	}

	public NetCallback createInputCallback(final String function) {
		return new NetCallback() {
			@Override
			public void onResult(boolean ok, String result) {
				engine.call(function, ok, result);
			}
		};
	}

	public SensorCallback createSensorListener(final String function) {
		return new SensorCallback() {
			@Override
			public void onSensorValues(int mode, float[] values) {
				engine.call(function, mode, values);
			}
		};
	}

	public Object invoke(String function) {
		return engine.call(function);
	}

	public void dispose() {
		engine = null;
	}
}
