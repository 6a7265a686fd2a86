/*
 * Wraps a single reusable rewarded video from the Google Mobile Ads SDK. init reads the app id and
 * ad unit from params, initializes the SDK, registers this object as the ad listener and starts
 * the first load. The load callback sets loaded and loadAd clears it; show posts AdMobShowTask to
 * the UI thread. A failed load schedules AdMobLoadTask after 15 seconds, and closing an ad starts
 * the next load. The rewarded flag ensures a closed ad reports either a reward or no reward.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;
import com.talrenia.horse.kangaroo.billing.mediation.MediationAdapter;

import java.util.Properties;

/**
 *
 * AdMob Rewarded Video Ad Adapter.
 *
 */

public class AdMobAdapter extends MediationAdapter implements RewardedVideoAdListener {

    RewardedVideoAd rewardedVideoAd;
    private String adUnitId;
    private boolean loaded, rewarded;
	/**
	 * Created in init with the no-argument constructor, so it binds to the looper of the thread
	 * that calls init and retry loads run there.
	 */
	private Handler handler = null;
	/**
	 * Both tasks are built at construction and hold this adapter. release nulls them and removes
	 * any pending retry.
	 */
	private Runnable retryRunnable = new AdMobLoadTask(this), 
			showRunnable = new AdMobShowTask(this);

    @Override
    public final void init(Entry entry, AdCallback listener, Properties params) {
        super.init(entry, listener, params);

        String appid = params.getProperty(StringTable.lines[64]);
        adUnitId = params.getProperty(StringTable.lines[65]);

        MobileAds.initialize(entry, appid);
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(entry);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        handler = new Handler();

        loadAd();
    }

    /**
     * Clears both flags before requesting, so isReady stays false until onRewardedVideoAdLoaded
     * fires. It is package-private so AdMobLoadTask can call it.
     */
    final void loadAd() {
        loaded = false;
        rewarded = false;
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedVideoAd.loadAd(adUnitId, adRequest);
    }

    @Override
    public final boolean isReady() {
        return loaded;
    }

    @Override
    public final boolean show() {
        // loaded is not cleared here; it stays true until the close callback calls loadAd, so
        // repeated calls before then each post another show.
        if (loaded) {
        	entry.runOnUiThread(showRunnable);
            return true;
        }
        return false;
    }

    @Override
    public final void pause() {
        rewardedVideoAd.pause(entry);
    }

    @Override
    public final void onResume() {
        rewardedVideoAd.resume(entry);
    }

    // AdMob Rewarded Video Ad callback methods.

    @Override
    public void onRewardedVideoAdLoaded() {
        loaded = true;
    }

    @Override public void onRewardedVideoAdOpened() {}
    @Override public void onRewardedVideoAdLeftApplication() {}

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    	// 15000 ms is 15 seconds. Each failure schedules one retry, so loading repeats until a
    	// load succeeds; the error code is ignored.
    	handler.postDelayed(retryRunnable, 15000L);
    }

    @Override
    public void onRewardedVideoStarted() {
        if (listener != null) {
            listener.onAdStarted();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is only recorded when a listener is present. The close handler then sees
        // rewarded and skips its false report.
        if (listener != null) {
            listener.onAdFinished(true);
            rewarded = true;
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reports an unrewarded finish only when no reward came first. loadAd then resets both
        // flags for the next ad.
        if (!rewarded && listener != null) {
            listener.onAdFinished(false);
        }
        loadAd();
    }

    @Override
    public final void release() {
        // The ad is destroyed and any pending retry removed while entry is still set, because
        // super.release nulls entry.
        rewardedVideoAd.destroy(entry);
        handler.removeCallbacks(retryRunnable);
        super.release();
        rewardedVideoAd = null;
        handler = null;
        adUnitId = null;
        showRunnable = null;
        retryRunnable = null;
    }

	@Override
	public final String getName() {
		return StringTable.lines[66];
	}
}
