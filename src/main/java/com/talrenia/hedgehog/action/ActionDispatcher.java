package com.talrenia.hedgehog.action;

import com.talrenia.hedgehog.load.GameLoadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the steps of a scene change in the order they were added.
 */
public class ActionDispatcher {
    private List<ActionListener> listeners = new ArrayList<ActionListener>();

    public void addListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void dispatch(GameLoadHandler handler, float percent, float end, int map) {
        for (ActionListener listener : listeners) {
            listener.onAction(handler, percent, end, map);
        }
    }

    public void dispose() {
        listeners.clear();
        listeners = null;
    }
}
