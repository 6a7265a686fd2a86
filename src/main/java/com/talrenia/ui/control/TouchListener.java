package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to touch events 15 and 16. dispatch gets the sender and the event.
 */
public interface TouchListener extends EventReceiver {
}
