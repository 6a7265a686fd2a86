/*
 * Stand-in for the Unity Ads SDK (no ad network is reached here). After initialize, a placement is
 * ready only while a test has set fill; showing a ready placement starts and finishes it and uses
 * the fill up.
 */
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR
    }

    /** Set by a test to let placements fill. */
    public static boolean fill;

    private static boolean initialized;
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l) {
        if (activity == null || gameId == null) {
            if (l != null && !initialized) {
                l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "no activity or game id");
            }
            return;
        }
        initialized = true;
        listener = l;
    }

    public static boolean isReady(String placementId) {
        return initialized && fill && placementId != null;
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            if (listener != null) {
                listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " not ready");
            }
            return;
        }
        fill = false;
        if (listener != null) {
            IUnityAdsListener l = listener;
            l.onUnityAdsStart(placementId);
            l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
