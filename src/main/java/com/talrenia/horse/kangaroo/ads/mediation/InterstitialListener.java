/*
 * AdMob interstitial listener: closing an ad requests the next one right away, and a failed load
 * posts the network's bannerReloader, which requests the interstitial again after 15 seconds.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class InterstitialListener extends AdListener {

	final AdMobNetwork network;

	InterstitialListener(AdMobNetwork network) {
		this.network = network;
	}

	@Override
	public void onAdClosed() {
		try {
			network.interstitialAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		network.handler.postDelayed(network.bannerReloader, 15000);
	}
}
