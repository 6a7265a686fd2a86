package com.talrenia.common.lifecycle;

/**
 * Host events that a module may react to.
 */
public interface AdLifecycle {

    /**
     * The game view has been shown.
     */
    void onShow();

    /**
     * The host activity got an activity result back.
     */
    void onReturned();

    void onEvent(Object data);

    void onData(Object data);

    void disconnect();
}
