/*
 * Runnable that FacebookInterstitialListener posts after an error; each run rebuilds and reloads
 * the Facebook interstitial.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

final class InterstitialReloader implements Runnable {

	final FacebookNetwork network;

	InterstitialReloader(FacebookNetwork network) {
		this.network = network;
	}

	@Override
	public void run() {
		network.loadInterstitial();
	}
}
