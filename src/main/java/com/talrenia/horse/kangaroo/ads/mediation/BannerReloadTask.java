/*
 * Runnable that InterstitialListener posts after a failed load; each run sends a new request for
 * the network's interstitial ad and prints any exception instead of throwing it.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import com.google.android.gms.ads.AdRequest;

final class BannerReloadTask implements Runnable {

	final AdMobNetwork network;

	BannerReloadTask(AdMobNetwork network) {
		this.network = network;
	}

	@Override
	public void run() {
		try {
			network.interstitialAd.loadAd(new AdRequest.Builder().build());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
