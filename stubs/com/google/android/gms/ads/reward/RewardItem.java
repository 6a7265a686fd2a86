/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK's reward.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
