/*
 * Stand-in for Google Play services' OAuth scope, which a client can ask for.
 */
package com.google.android.gms.common.api;

public final class Scope {
}
