package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to the key events of a form. dispatch gets the sender and the event.
 */
public interface KeyListener extends EventReceiver {
}
