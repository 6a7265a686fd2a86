package com.talrenia.ui.control;

import com.talrenia.ui.event.EventReceiver;

/**
 * Listens to the pointer events: down, up and move, and their disabled forms. dispatch gets the
 * sender and the event.
 */
public interface InputListener extends EventReceiver {
}
