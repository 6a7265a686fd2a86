package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Told when a form has been loaded and opened.
 */
public abstract class LoadListener implements EventReceiver {
	@Override
	public final void dispatch(Object... args) {
		dispatchLoad(args[0], (EventArgs) args[1]);
	}

	public abstract void dispatchLoad(Object target, EventArgs event);
}
