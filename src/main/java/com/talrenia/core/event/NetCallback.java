package com.talrenia.core.event;

/**
 * Answer to Application.sendRequest: ok is false when the input was cancelled.
 */
public interface NetCallback {
	public void onResult(boolean ok, String result);
}
