/*
 * Mutable holder pairing an Entry owner with a title, message and EventCallback. Only the owner is
 * final; the other three may be reassigned after construction.
 */
package com.talrenia.horse.entry;

import com.talrenia.engine.event.EventCallback;

public final class SessionInfo {

    final Entry owner;

    public String title;

    public String message;

    public EventCallback callback;

    public SessionInfo(Entry owner, String title, String message, EventCallback callback) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.callback = callback;
    }
}
