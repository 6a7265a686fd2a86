/*
 * Wraps a Facebook rewarded video that is rebuilt on every load. init reads the placement id and
 * only creates the handler and starts loading when the id is present and differs from a fixed
 * table entry. loadAd destroys any previous ad object and builds a new one with this adapter as
 * listener. A load error schedules FacebookLoadTask after 15 seconds. An impression reports the
 * start, and closing reports a reward and loads again.
 */
package com.talrenia.horse.kangaroo.billing.mediation.adapters;

import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;
import com.talrenia.horse.kangaroo.billing.mediation.MediationAdapter;

import java.util.Properties;

public class FacebookAdapter extends MediationAdapter implements RewardedVideoAdListener {

	private String placementId = null;
	 RewardedVideoAd rewardedVideoAd = null;
	private Handler handler = null;
	private Runnable retryRunnable = new FacebookLoadTask(this);
	private Runnable showRunnable = new FacebookShowTask(this);

	@Override
	public final void init(Entry entry, AdCallback listener, Properties params) {
		super.init(entry, listener, params);
		placementId = params.getProperty(StringTable.lines[68]);
		// When this check fails, rewardedVideoAd stays null, so isReady and show return false and
		// the handler is never created.
		if (placementId != null && placementId.equals(StringTable.lines[5]) == false) {
			handler = new Handler();
			loadAd();
		}
	}

	/**
	 * Package-private so FacebookLoadTask can call it. Exceptions are printed and swallowed; if
	 * one occurs after the old ad is destroyed, the adapter is not ready until the next successful
	 * load.
	 */
	final void loadAd() {
		try {
			if (rewardedVideoAd != null) {
				rewardedVideoAd.destroy();
				rewardedVideoAd = null;
			}

			rewardedVideoAd = new RewardedVideoAd(entry, placementId);
			rewardedVideoAd.setAdListener(this);
			rewardedVideoAd.loadAd(true);
		} catch (Exception x) {
			x.printStackTrace();
		}
	}

	@Override
	public final boolean isReady() {
		// The ad must exist, have finished loading and not be invalidated; any failed condition
		// means show will not post.
		return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()
				&& !rewardedVideoAd.isAdInvalidated();
	}

	@Override
	public final void pause() {}

	@Override
	public final void onResume() {}

	@Override
	public final boolean show() {
		if (isReady()) {
			entry.runOnUiThread(showRunnable);
			return true;
		}

		return false;
	}

	@Override
	public final void release() {
		// super.release nulls listener first, so callbacks arriving later report nothing.
		super.release();
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy();
			rewardedVideoAd = null;
		}
		if (handler != null)
			handler.removeCallbacks(retryRunnable);
		handler = null;
		retryRunnable = null;
		showRunnable = null;
	}

	@Override
	public final String getName() {
		return StringTable.lines[69];
	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// 15000 ms is 15 seconds. One retry is scheduled per error, and the ad and error details
		// are ignored.
		handler.postDelayed(retryRunnable, 15000);
	}

	@Override
	public void onLoggingImpression(Ad ad) {
		if (listener != null)
			listener.onAdStarted();
	}

	@Override
	public void onRewardedVideoCompleted() {

	}

	@Override
	public void onRewardedVideoClosed() {
		if (listener != null)
			listener.onAdFinished(true);
		loadAd();
	}
}
