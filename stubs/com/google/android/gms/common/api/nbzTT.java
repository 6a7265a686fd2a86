/*
 * Stand-in for Google Play services' connection callbacks (obfuscated type name as the callers
 * use it).
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface nbzTT {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
