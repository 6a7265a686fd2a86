package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to the events that a form dispatches, such as cancel. dispatch gets the sender and the
 * event.
 */
public interface FormEventListener extends EventReceiver {
}
