/*
 * Stand-in for Google Play services' connection failure listener (obfuscated type name as the
 * callers use it).
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface tly {
    void onConnectionFailed(ConnectionResult result);
}
