/*
 * Connects Unity Ads to the mediation callback, using one placement id shared by every instance.
 * The first constructor call fills the static fields from the string table. init reads the game
 * id, enables WebView debugging for debuggable builds on KitKat and later, and initializes the SDK
 * with this object as listener when the device is supported. isReady and show work on the shared
 * placement, and every finish or error calls initialize again.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;
import com.talrenia.horse.kangaroo.billing.mediation.MediationAdapter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;
import com.unity3d.ads.webview.WebView;

import java.util.Properties;

public class UnityAdapter extends MediationAdapter implements IUnityAdsListener {
	
    /**
     * Static fields are shared by all instances. initMarker serves only as the set-once guard.
     */
    private static String initMarker;
    private static String placementId;
    
    private String gameId;
	
	public UnityAdapter() {
		if (initMarker == null) {
			initMarker = StringTable.lines[51];
			placementId = StringTable.lines[70];
		}
	}

    @SuppressLint("NewApi")
	@Override
    public final void init(Entry entry, AdCallback listener, Properties params) {
        super.init(entry, listener, params);

        gameId = params.getProperty(StringTable.lines[71]);
        // Tests the FLAG_DEBUGGABLE bit of the application flags; it is nonzero only for
        // debuggable builds.
        boolean debuggable = (entry.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && debuggable)
        	WebView.setWebContentsDebuggingEnabled(true);
        // On an unsupported device the SDK is never initialized, so isInitialized keeps isReady,
        // and therefore show, false.
        if (UnityAds.isSupported()) {
	        // Debug mode is turned on whether or not the build is debuggable.
	        UnityAds.setDebugMode(true);
	        UnityAds.initialize(entry, gameId, this);        
        }
    }
    
    @Override
    public final String getName() {
    	return StringTable.lines[72];
    }

    @Override
    public final boolean isReady() {
        return UnityAds.isInitialized() && UnityAds.isReady(placementId);
    }

    @Override
    public final boolean show() {
    	if (isReady()) {
    		UnityAds.show(entry, placementId);
            // The show event is tracked right after the show call, before any start callback
            // arrives.
            entry.trackEvent(StringTable.lines[61], new Object[] {
            		StringTable.lines[72]
            });
            return true;
    	}
    	return false;
    }
    
    @Override
    public final void pause() {}

    @Override
    public final void onResume() {}

	@Override
	public final void release() {
		// Only clears entry and listener, so later finish callbacks report nothing to the
		// callback.
		super.release();
	}

	@Override
	public void onUnityAdsReady(String s) {}

	@Override
	public void onUnityAdsStart(String s) {
        if (listener != null) {
            listener.onAdStarted();
        }	
	}

	@Override
	public void onUnityAdsFinish(String placementId, FinishState result) {
        // The parameter shadows the static field, hence the qualified name. Finishes for other
        // placements are not reported but still trigger initialize below.
        if (listener != null && placementId.equals(UnityAdapter.placementId)) {
            if (result != FinishState.SKIPPED) {
            	listener.onAdFinished(true);	// Errors also count as completed
            } else {
            	listener.onAdFinished(false);
            }
        }
		UnityAds.initialize(entry, gameId, this);
	}

	@Override
	public void onUnityAdsError(UnityAdsError unityAdsError, String s) {
		// The error details are ignored; the adapter only initializes the SDK again.
		UnityAds.initialize(entry, gameId, this);
	}
}
