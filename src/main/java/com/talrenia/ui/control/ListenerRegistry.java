package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The listeners of one control, by event key. A listener is held once per key.
 */
public final class ListenerRegistry {
	private final HashMap<Object, List<EventReceiver>> map = new HashMap<Object, List<EventReceiver>>();

	public void addListener(Object key, EventReceiver listener) {
		List<EventReceiver> list = this.map.get(key);
		if (list == null) {
			list = new ArrayList<EventReceiver>();
			this.map.put(key, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public void removeListener(Object key, EventReceiver listener) {
		List<EventReceiver> list = this.map.get(key);
		if (list != null) {
			list.remove(listener);
		}
	}

	public void clear(Object key) {
		this.map.remove(key);
	}

	void clearAll() {
		this.map.clear();
	}

	/**
	 * A copy of the listeners of key, or null when there are none.
	 */
	EventReceiver[] get(Object key) {
		List<EventReceiver> list = this.map.get(key);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.toArray(new EventReceiver[list.size()]);
	}
}
