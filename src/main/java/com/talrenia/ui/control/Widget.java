package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Base of Control: the registry of its event listeners. Events are keyed by identity objects, and
 * each listener gets dispatch(sender, event).
 */
public abstract class Widget {
	private ListenerRegistry listeners;

	protected final ListenerRegistry listeners() {
		if (this.listeners == null) {
			this.listeners = new ListenerRegistry();
		}
		return this.listeners;
	}

	/**
	 * Calls the listeners of key in the order they were added. A listener may add or remove
	 * listeners while it runs; that takes effect from the next event. Returns whether any listener
	 * was called.
	 */
	public boolean fireEvent(Object key, EventArgs event) {
		if (this.listeners == null) {
			return false;
		}
		EventReceiver[] receivers = this.listeners.get(key);
		if (receivers == null) {
			return false;
		}
		for (int i = 0; i < receivers.length; i++) {
			receivers[i].dispatch(this, event);
		}
		return true;
	}

	/**
	 * Frees the control's resources, then drops every listener.
	 */
	public void release() {
		Control.releaseResources((Control) this);
		if (this.listeners != null) {
			this.listeners.clearAll();
			this.listeners = null;
		}
	}
}
