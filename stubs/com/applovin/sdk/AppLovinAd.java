/*
 * Stand-in for the AppLovin SDK's ad type (no ad network is reached here).
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
