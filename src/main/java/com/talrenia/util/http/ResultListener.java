package com.talrenia.util.http;

/**
 * Result listener for get/post
 */
public interface ResultListener {
	/**
	 * @param errorCode
	 *            0=error; 1=success;
	 * @param result
	 *            response body on success, error description otherwise
	 */
	void onResult(int errorCode, String result);
}
