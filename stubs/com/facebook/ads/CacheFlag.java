/*
 * Stand-in for the Facebook Audience Network SDK's cache flags (no ad network is reached here).
 */
package com.facebook.ads;

public enum CacheFlag {
    VIDEO
}
