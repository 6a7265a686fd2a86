package com.talrenia.ui.event;

/**
 * A listener of the control events. args[0] is the sender and args[1] the event; Control's
 * listener registry calls every listener of a key in this form.
 */
public interface EventReceiver {
	void dispatch(Object... args);
}
