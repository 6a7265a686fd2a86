/*
 * Contract for sending keyed events with varargs and invoking by key. EMPTY_ARGS serves sends that
 * carry no arguments.
 */
package com.talrenia.horse.entry;

public interface EventSink {

    static final Object[] EMPTY_ARGS = new Object[0];

    void send(String key, Object... eventArgs);

    Object invoke(Object key);
}
