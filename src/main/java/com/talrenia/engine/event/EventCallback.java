package com.talrenia.engine.event;

/**
 * Answer of a dialog, a scan or a task.
 */
public interface EventCallback {
	void onResult(Object result);
}
