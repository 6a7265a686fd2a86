/*
 * Stand-in for Google Play services' API client builder (obfuscated names as the callers use
 * them: AIzp(...) = addConnectionCallbacks / addOnConnectionFailedListener / addApi / addScope,
 * Hyi() = build).
 */
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class vzVKonq {
    /** An API that a client can be built with. */
    public static final class Api {
    }

    /** An OAuth scope that a client can ask for. */
    public static final class Scope {
    }

    private nbzTT callbacks;
    private tly failureListener;
    private final Set<Object> apis = new HashSet<Object>();

    public vzVKonq(Context context) {
    }

    public vzVKonq AIzp(nbzTT callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public vzVKonq AIzp(tly failureListener) {
        this.failureListener = failureListener;
        return this;
    }

    public vzVKonq AIzp(Api api) {
        apis.add(api);
        return this;
    }

    public vzVKonq AIzp(Scope scope) {
        apis.add(scope);
        return this;
    }

    public A6 Hyi() {
        return new A6(callbacks, failureListener, apis);
    }
}
