/*
 * Stand-in for Google Play services' API client, with its builder and connection callbacks. No
 * Play services are reached: a connect succeeds only while a test has set signedIn; otherwise it
 * fails with no resolution. The client keeps what the games calls record.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleApiClient {
    /** Set by a test to let connects succeed. */
    public static boolean signedIn;

    public final Set<String> unlocked = new HashSet<String>();
    public final Map<String, Integer> steps = new HashMap<String, Integer>();
    public final Map<String, Long> scores = new HashMap<String, Long>();

    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failureListener;
    private final Set<Object> apis;
    private boolean connected;

    GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener, Set<Object> apis) {
        this.callbacks = callbacks;
        this.failureListener = failureListener;
        this.apis = apis;
    }

    public void connect() {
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

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    public void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static final class Builder {
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failureListener;
        private final Set<Object> apis = new HashSet<Object>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            this.callbacks = listener;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failureListener = listener;
            return this;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            apis.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failureListener, apis);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
