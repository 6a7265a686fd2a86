package com.talrenia.ui.control;

/**
 * A general callback: the control events that carry nothing, timers, move, alpha and animation
 * ends. dispatch gets the sender and the event.
 */
public interface ActionCallback extends Handler {
}
