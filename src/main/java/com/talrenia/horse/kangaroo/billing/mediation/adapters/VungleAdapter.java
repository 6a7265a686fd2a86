/*
 * Wraps the shared Vungle publisher instance and gates all work on isSupported, which rejects API
 * levels N and N_MR1. On those levels init skips super.init, so entry and listener stay null,
 * isReady and show return false, and pause, resume and release do nothing. Otherwise init sets the
 * app id, turns on sound and auto-rotation in the global ad config, and installs
 * VungleEventListener.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import android.os.Build;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;
import com.talrenia.horse.kangaroo.billing.mediation.MediationAdapter;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.Properties;

public class VungleAdapter extends MediationAdapter {

    /**
     * Obtained at construction, so the instance is fetched even on unsupported devices.
     */
    private VunglePub vunglePub = VunglePub.getInstance();
    private EventListener eventListener = new VungleEventListener(this);
	
	/**
	 * For example, SDK 24 or 25 gives false, while 23 or 26 gives true.
	 */
	private static boolean isSupported() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1;
	}

    @Override
    public final void init(Entry entry, AdCallback listener, Properties params) {
        if (isSupported()) {
            super.init(entry, listener, params);

            String appId = params.getProperty(StringTable.lines[73]); // App Id.

            vunglePub.init(entry, appId);
            AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
            globalAdConfig.setSoundEnabled(true);
            globalAdConfig.setOrientation(Orientation.autoRotate);
            vunglePub.setEventListeners(eventListener);
        }
    }
    
    @Override
    public final String getName() {
    	return StringTable.lines[74];
    }

    @Override
    public final boolean isReady() {
        return isSupported() && vunglePub.isAdPlayable();
    }

    @Override
    public final boolean show() {
        if (isSupported() && vunglePub.isAdPlayable()) {
            // Plays directly on the calling thread and tracks the show event at once.
            vunglePub.playAd();
            entry.trackEvent(StringTable.lines[61], new Object[] {
            		StringTable.lines[74]
            });
            return true;
        }
        return false;
    }

    @Override
    public final void pause() {
        if (isSupported()) {
            vunglePub.onPause();
        }
    }

    @Override
    public final void onResume() {
        if (isSupported()) {
            vunglePub.onResume();
        }
    }

    @Override
    public final void release() {
    	// Listeners are cleared on the shared instance before its reference is dropped. On
    	// unsupported levels nothing is released.
    	if (isSupported()) {
	        super.release();
	        eventListener = null;
	        vunglePub.clearEventListeners();
	        vunglePub = null;
    	}
    }
}
