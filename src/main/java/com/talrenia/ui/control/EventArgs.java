package com.talrenia.ui.control;

/**
 * Base of the event objects that Control hands to its listeners. EMPTY is shared by the events
 * that carry nothing.
 */
public class EventArgs {
	public static final EventArgs EMPTY = new EventArgs();
}
