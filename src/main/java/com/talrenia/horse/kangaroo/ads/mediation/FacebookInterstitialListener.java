/*
 * Drives the Facebook interstitial's reload cycle. An error schedules the network's reloader on
 * its handler 15 seconds later, and dismissal loads a fresh ad at once, so a new ad is requested
 * after each one is shown. All other callbacks are ignored.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookInterstitialListener implements InterstitialAdListener {

	final FacebookNetwork network;

	FacebookInterstitialListener(FacebookNetwork network) {
		this.network = network;
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onAdLoaded(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError error) {
		network.handler.postDelayed(network.reloader, 15000);
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		network.loadInterstitial();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {
	}
}
