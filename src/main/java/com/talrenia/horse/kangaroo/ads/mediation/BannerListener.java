/*
 * AdMob banner listener whose only override, load failure, does nothing, so a failed banner load
 * starts no retry.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import com.google.android.gms.ads.AdListener;

final class BannerListener extends AdListener {

	final AdMobNetwork network;

	BannerListener(AdMobNetwork network) {
		this.network = network;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}
}
