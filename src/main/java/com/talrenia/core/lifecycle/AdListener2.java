package com.talrenia.core.lifecycle;

/**
 * Something that holds resources until it is released.
 */
public interface AdListener2 {
	void release();
}
