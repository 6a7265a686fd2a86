package com.talrenia.thirdparty.call;

/**
 * Thrown by Application.invokeFunctionForThirdparty when a third-party function fails.
 */
public class ThirdpartyException extends Exception {
	public ThirdpartyException(String message) {
		super(message);
	}
}
