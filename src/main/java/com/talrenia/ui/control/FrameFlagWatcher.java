package com.talrenia.ui.control;

import com.talrenia.hedgehog.engine.action.Action;
import com.talrenia.ui.event.EventReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Waits for UI action cells that carry a flag. Each watch arms one more wait; dispatch gets the
 * control and the FrameFlagListener whose flag showed.
 */
public abstract class FrameFlagWatcher implements EventReceiver {
	List flagListeners;

	final void watch(Action action, short flag) {
		if (this.flagListeners == null) {
			this.flagListeners = new ArrayList();
		}
		this.flagListeners.add(new FrameFlagListener(action, flag));
	}

	final void release() {
		if (this.flagListeners != null) {
			this.flagListeners.clear();
			this.flagListeners = null;
		}
	}
}
