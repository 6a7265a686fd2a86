package com.talrenia.hedgehog.ui.js.callback.binding;

import com.talrenia.hedgehog.ui.js.JsEngine;
import com.talrenia.ui.control.Control;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps UI controls bound to game values. A value is named by its owner (a unit or a script id),
 * an update type and an index; when the engine reports a change, the script handler works out
 * the value and each bound control shows it.
 */
public class UpdateUIHandler {
	/** A control that shows one value. */
	public interface Binding {
		Control getControl();

		void update(UpdateUIHandler handler, Object value);
	}

	private JsEngine engine;
	private final String handler;
	private final Map<List<Object>, List<Binding>> bindings = new HashMap<List<Object>, List<Binding>>();

	public UpdateUIHandler(JsEngine engine, String handler) {
		this.engine = engine;
		this.handler = handler;
	}

	private static List<Object> key(Object owner, byte type, int index) {
		return Arrays.asList(owner, type, index);
	}

	public void add(Object owner, byte type, int index, Binding binding) {
		List<Binding> list = bindings.get(key(owner, type, index));
		if (list == null) {
			list = new ArrayList<Binding>();
			bindings.put(key(owner, type, index), list);
		}
		list.add(binding);
		binding.update(this, valueOf(owner, type, index));
	}

	public void remove(Object owner, byte type, int index) {
		bindings.remove(key(owner, type, index));
	}

	/** The value as the script handler works it out. */
	public Object valueOf(Object owner, byte type, int index) {
		return engine.call(handler, owner, type, index);
	}

	public void refresh(Object owner, byte type, int index) {
		List<Binding> list = bindings.get(key(owner, type, index));
		if (list != null) {
			Object value = valueOf(owner, type, index);
			for (Binding binding : list) {
				binding.update(this, value);
			}
		}
	}

	public void setDigitalText(Control control, Object owner, byte type, int index, short valueType) {
		add(owner, type, index, new DigitalTextBinding(control, valueType));
	}

	/** Unbinds every value from the control. */
	public void clear(Control control) {
		for (Iterator<List<Binding>> it = bindings.values().iterator(); it.hasNext();) {
			List<Binding> list = it.next();
			for (Iterator<Binding> b = list.iterator(); b.hasNext();) {
				if (b.next().getControl() == control) {
					b.remove();
				}
			}
			if (list.isEmpty()) {
				it.remove();
			}
		}
	}

	public void clearAll() {
		bindings.clear();
	}

	public void dispose() {
		bindings.clear();
		engine = null;
	}

	static int toInt(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
