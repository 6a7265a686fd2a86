/*
 * Pairs a billing response code with a message, where code 0 means success.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

public final class IabResult {
    int responseCode;
    String message;

    public IabResult(int i, String str) {
        this.responseCode = i;
        // A null or blank message becomes just the response description; otherwise the description
        // is appended, so code 0 with "Done" gives "Done (response: " followed by the description
        // and ")".
        if (str == null || str.trim().length() == 0) {
            message = BillingHelper.getResponseDesc(i);
        } else {
            this.message = str + " (response: " + BillingHelper.getResponseDesc(i) + ")";
        }
    }

    public final boolean isSuccess() {
        return this.responseCode == 0;
    }

    @Override
    public final String toString() {
        return "IabResult: " + this.message;
    }
}
