package com.talrenia.common.lifecycle;

/**
 * Empty defaults, so a module overrides only the events it uses.
 */
public abstract class AdLifecycleBase implements AdLifecycle {

    public void onShow() {
    }

    public void onReturned() {
    }

    public void onEvent(Object data) {
    }

    public void onData(Object data) {
    }

    public void disconnect() {
    }
}
