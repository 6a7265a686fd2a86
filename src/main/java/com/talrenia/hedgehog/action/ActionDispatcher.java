package com.talrenia.hedgehog.action;

import java.util.ArrayList;

/**
 * Hands one action to its listeners in the order they were added.
 */
public final class ActionDispatcher {
	private ArrayList listeners = new ArrayList();

	public final void addListener(ActionListener listener) {
		listeners.add(listener);
	}

	public final void dispatch(ProgressTask task, float percent, float drtime, int loop) {
		for (int i = 0; i < listeners.size(); i++) {
			((ActionListener) listeners.get(i)).onAction(task, percent, drtime, loop);
		}
	}

	public final void dispose() {
		listeners.clear();
	}
}
