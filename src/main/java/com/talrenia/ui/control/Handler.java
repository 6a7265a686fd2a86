package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to the paint event (EVENT_1), which also serves as the per-frame tick. dispatch gets the
 * sender and the event.
 */
public interface Handler extends EventReceiver {
}
