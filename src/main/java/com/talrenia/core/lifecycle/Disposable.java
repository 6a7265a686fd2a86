package com.talrenia.core.lifecycle;

/**
 * Something that holds resources until dispose is called.
 */
public interface Disposable {
    void dispose();
}
