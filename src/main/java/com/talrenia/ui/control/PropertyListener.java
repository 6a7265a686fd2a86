package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to property changes (EVENT_2). dispatch gets the sender and the event.
 */
public interface PropertyListener extends EventReceiver {
}
