/*
 * Exception carrying an IabResult whose message becomes the exception message; the constructor
 * that takes a string and a cause always uses response code -1001.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

public final class IabException extends Exception {
    IabResult result;

    private IabException(IabResult iabResult) {
        this(iabResult, null);
    }

    public IabException(int i, String str) {
        this(new IabResult(i, str));
    }

    private IabException(IabResult iabResult, Exception exception) {
        super(iabResult.message, exception);
        this.result = iabResult;
    }

    public IabException(String str, Exception exception) {
        this(new IabResult(-1001, str), exception);
    }
}
