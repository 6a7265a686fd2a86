/*
 * Stand-in for Google Play services' API client (obfuscated names as the callers use them:
 * Hyi() = connect, er() = isConnected, kCa() = disconnect). No Play services are reached: a connect
 * succeeds only while a test has set signedIn; otherwise it fails with no resolution. The client
 * keeps what the games calls record.
 */
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class A6 {
    /** Set by a test to let connects succeed. */
    public static boolean signedIn;

    public final Set<String> unlocked = new HashSet<String>();
    public final Map<String, Integer> steps = new HashMap<String, Integer>();
    public final Map<String, Long> scores = new HashMap<String, Long>();

    private final nbzTT callbacks;
    private final tly failureListener;
    private final Set<Object> apis;
    private boolean connected;

    A6(nbzTT callbacks, tly failureListener, Set<Object> apis) {
        this.callbacks = callbacks;
        this.failureListener = failureListener;
        this.apis = apis;
    }

    public void Hyi() {
        if (connected) {
            return;
        }
        if (signedIn && !apis.isEmpty()) {
            connected = true;
            if (callbacks != null) {
                callbacks.onConnected(null);
            }
        } else if (failureListener != null) {
            failureListener.onConnectionFailed(new ConnectionResult(null));
        }
    }

    public boolean er() {
        return connected;
    }

    public void kCa() {
        connected = false;
    }

    public void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }
}
