/*
 * Stand-in for the Google Mobile Ads (AdMob) SDK's rewarded video (no ad network is reached here).
 * A load fills only while a test has set AdRequest.fill. Showing a loaded video opens, starts,
 * rewards and closes it, and uses it up. While paused nothing is shown.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public final class RewardedVideoAd {
    private Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean paused;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = AdRequest.fill && adUnitId != null && context != null;
        if (listener != null) {
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || paused) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener l = listener;
        if (l != null) {
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoStarted();
            l.onRewarded(new RewardItem() {
            });
            l.onRewardedVideoAdClosed();
        }
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
        this.context = null;
    }
}
