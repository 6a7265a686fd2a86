package com.talrenia.common.callback;

/**
 * Result of a purchase or rewarded video.
 */
public interface BillingCallback {
	/**
	 * @param status
	 *            0=done; 1=cancelled; 2=started or failed
	 */
	void onResult(int status, int code, Object payload);
}
