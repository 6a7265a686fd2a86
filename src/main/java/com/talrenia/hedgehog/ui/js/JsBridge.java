package com.talrenia.hedgehog.ui.js;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.core.event.NetCallback;
import com.talrenia.engine.event.EventCallback;
import com.talrenia.engine.platform.SensorCallback;
import com.talrenia.hedgehog.anim.ConsumableItem;
import com.talrenia.hedgehog.anim.EquipmentInstance;
import com.talrenia.hedgehog.battle.effect.ElementComparator;
import com.talrenia.hedgehog.battle.effect.EquipmentComparator;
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

	/** Orders equipment by a script function of two pieces that answers true or false. */
	public EquipmentComparator getEquipmentComparator(final String function) {
		return new EquipmentComparator() {
			@Override
			public boolean compare(EquipmentInstance a, EquipmentInstance b) {
				return Boolean.TRUE.equals(engine.call(function, a, b));
			}
		};
	}

	/** Orders goods by a script function of two items that answers true or false. */
	public ElementComparator getGoodsComparator(final String function) {
		return new ElementComparator() {
			@Override
			public boolean matches(ConsumableItem a, ConsumableItem b) {
				return Boolean.TRUE.equals(engine.call(function, a, b));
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
