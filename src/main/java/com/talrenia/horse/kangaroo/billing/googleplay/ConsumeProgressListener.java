/*
 * Marker type with no methods; ConsumeTask keeps one but its constructor always sets it to null.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

public interface ConsumeProgressListener {
}
