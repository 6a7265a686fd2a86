/*
 * Stand-in for the Vungle SDK (no ad network is reached here). After init, an ad is playable only
 * while a test has set fill and the app is not paused; playing it reports start and a completed
 * view to the listeners and uses the fill up.
 */
package com.vungle.publisher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    /** Set by a test to let ads fill. */
    public static boolean fill;

    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialized;
    private boolean paused;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        initialized = context != null && appId != null;
        return initialized;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public void clearEventListeners() {
        listeners.clear();
    }

    public boolean isAdPlayable() {
        return initialized && fill && !paused;
    }

    public void playAd() {
        if (!isAdPlayable()) {
            for (EventListener l : new ArrayList<EventListener>(listeners)) {
                l.onAdUnavailable("no ad");
            }
            return;
        }
        fill = false;
        for (EventListener l : new ArrayList<EventListener>(listeners)) {
            l.onAdStart();
            l.onAdEnd(true, false);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
