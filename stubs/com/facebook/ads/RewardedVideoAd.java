/*
 * Stand-in for the Facebook Audience Network SDK's rewarded video (no ad network is reached
 * here). A load fills only while a test has set fill; otherwise the listener gets NO_FILL.
 * Showing a loaded video reports its impression, completion and close, and uses it up.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    /** Set by a test to let loads fill. */
    public static boolean fill;

    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(boolean autoPlay) {
        loaded = fill && context != null && placementId != null;
        if (listener != null) {
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        RewardedVideoAdListener l = listener;
        if (l != null) {
            l.onLoggingImpression(this);
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        }
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        destroyed = true;
        listener = null;
    }
}
