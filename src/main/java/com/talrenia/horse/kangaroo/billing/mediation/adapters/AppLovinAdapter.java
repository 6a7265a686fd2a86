/*
 * Wraps an incentivized interstitial from the AppLovin SDK. init initializes the SDK, creates the
 * interstitial and preloads it with loadListener, which preloads again whenever a load fails.
 * Readiness comes straight from the SDK. show attaches the playback and click listeners, and the
 * playback listener preloads the next ad as soon as playback begins. pause and onResume do
 * nothing.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;
import com.talrenia.horse.kangaroo.billing.mediation.MediationAdapter;

import java.util.Properties;

public class AppLovinAdapter extends MediationAdapter {

    /**
     * Package-private so the listener classes can reach them. AppLovinLoadListener checks
     * interstitial for null before retrying.
     */
    AppLovinIncentivizedInterstitial interstitial;
    AppLovinAdLoadListener loadListener = new AppLovinLoadListener(this);
    private AppLovinAdVideoPlaybackListener playbackListener = new AppLovinPlaybackListener(this);
    private AppLovinAdClickListener clickListener = new AppLovinClickListener(this);



	@Override
	public final void init(Entry entry, AdCallback listener, Properties params) {
		super.init(entry, listener, params);
		
		// Initialize the SDK
        AppLovinSdk.initializeSdk(entry);
        interstitial = AppLovinIncentivizedInterstitial.create(entry);
        interstitial.preload(loadListener);
	}
	
	@Override
	public final String getName() {
		return StringTable.lines[67];
	}

	@Override
	public final boolean isReady() {
		return interstitial.isAdReadyToDisplay();
	}

	@Override
	public final void pause() {}

	@Override
	public final void onResume() {}

	@Override
	public final boolean show() {
        if (interstitial.isAdReadyToDisplay()) {
            // Shows directly on the calling thread rather than posting to the UI thread, and
            // unlike the other adapters it tracks no show event.
            interstitial.show(entry, null, playbackListener, null, clickListener);
            return true;
        }
        return false;
	}
	
	@Override
	public final void release() {
		// The interstitial is only dereferenced, not destroyed. Nulling it stops
		// AppLovinLoadListener from preloading again after a failure.
		super.release();
		loadListener = null;
		interstitial = null;
		loadListener = null;
		clickListener = null;
		playbackListener = null;
	}
}
