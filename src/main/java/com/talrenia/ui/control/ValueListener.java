package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to the layout changes: a control added, removed or moved to a form. dispatch gets the
 * sender and the event.
 */
public interface ValueListener extends EventReceiver {
}
