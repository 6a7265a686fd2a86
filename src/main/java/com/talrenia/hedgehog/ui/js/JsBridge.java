package com.talrenia.hedgehog.ui.js;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.core.event.NetCallback;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.hedgehog.battle.effect.ElementComparator;
import com.talrenia.hedgehog.battle.effect.EquipmentComparator;
import com.talrenia.hedgehog.ui.js.callback.JsBillingCallback;
import com.talrenia.hedgehog.ui.js.callback.JsEquipmentComparator;
import com.talrenia.hedgehog.ui.js.callback.JsEventCallback;
import com.talrenia.hedgehog.ui.js.callback.JsGoodsComparator;
import com.talrenia.hedgehog.ui.js.callback.JsInputCallback;
import com.talrenia.hedgehog.ui.js.callback.JsSensorCallback;

/**
 * Makes the platform's callback objects out of script function names.
 */
public class JsBridge {
	private JsEngine engine;

	public JsBridge(JsEngine engine) {
		this.engine = engine;
	}

	public EventCallback createEventCallback(String function) {
		return new JsEventCallback(engine, function);
	}

	public EventCallback createCallback(String function) {
		return createEventCallback(function);
	}

	public BillingCallback createBillingCallback(String function) {
		return new JsBillingCallback(engine, function);
	}

	public NetCallback createInputCallback(String function) {
		return new JsInputCallback(engine, function);
	}

	public SensorCallback createSensorListener(String function) {
		return new JsSensorCallback(engine, function);
	}

	public EquipmentComparator getEquipmentComparator(String function) {
		return new JsEquipmentComparator(engine, function);
	}

	public ElementComparator getGoodsComparator(String function) {
		return new JsGoodsComparator(engine, function);
	}

	public Object invoke(String function) {
		return engine.call(function);
	}

	public void dispose() {
		engine = null;
	}
}
