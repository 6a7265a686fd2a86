/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK's ad request (no ad network is reached here).
 * A request fills only while a test has set fill; otherwise the load fails with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Set by a test to let loads fill. */
    public static boolean fill;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
