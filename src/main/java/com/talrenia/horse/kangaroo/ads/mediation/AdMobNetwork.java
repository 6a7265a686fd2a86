/*
 * Wraps the Google Mobile Ads SDK as one ad module. configure reads a banner unit id and an
 * interstitial unit id from the properties and builds only the ads whose id is present and differs
 * from the unset value; the interstitial starts loading at once. init then requests the banner and
 * adds it to the container, canHandle shows a loaded interstitial and logs an event, and release
 * detaches and destroys the banner. The listener and reload task read handler, interstitialAd and
 * bannerReloader directly, so configure must run first.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.ads.AdManager;
import com.talrenia.horse.kangaroo.ads.AdModule;

import java.util.Properties;

public class AdMobNetwork extends AdModule {
	private Entry entry;

	// banner
	private com.google.android.gms.ads.AdView bannerView;
	/**
	 * Package-visible so InterstitialListener can post the delayed reload on it; it is null before
	 * configure and after release.
	 */
	Handler handler = null;

	// interstitial

	InterstitialAd interstitialAd = null;

	private AdListener bannerListener = new BannerListener(this);
	private AdListener interstitialListener = new InterstitialListener(this);
	Runnable bannerReloader = new BannerReloadTask(this);

	@Override
	public final void configure(Entry entry, Properties properties) {
		this.entry = entry;
		// Created here, so it is bound to the looper of the thread that calls configure.
		handler = new Handler();
		// a unit id equal to this value counts as not configured
		String unsetValue = StringTable.lines[5];
		String bannerUnitId = properties.getProperty(StringTable.lines[41]);
		String interstitialUnitId = properties.getProperty(StringTable.lines[42]);

		if (bannerUnitId != null && !bannerUnitId.equals(unsetValue)) {
			bannerView = new AdView(entry);
			bannerView.setAdSize(AdSize.SMART_BANNER);
			bannerView.setAdUnitId(bannerUnitId);
			bannerView.setAdListener(bannerListener);
		}

		if (interstitialUnitId != null && !interstitialUnitId.equals(unsetValue)) {
			interstitialAd = new InterstitialAd(entry);
			interstitialAd.setAdUnitId(interstitialUnitId);
			interstitialAd.setAdListener(interstitialListener);
			interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}
	}

	@Override
	public final void init(AdManager manager, ViewGroup container) {
		super.init(manager, container);

		if (bannerView != null) {
			bannerView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		}

		if (bannerView != null) {
			container.setVisibility(View.VISIBLE);
			container.addView(bannerView);
		}
	}

	@Override
	public final boolean canHandle(String tag) {
		try {
			// If no interstitial was configured or none is loaded yet, the method returns false;
			// any exception from the SDK is printed and also yields false.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				interstitialAd.show();
				entry.trackEvent(StringTable.lines[43], new Object[] { tag });
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public final void release() {
		if (bannerView != null) {
			if (bannerView.getParent() instanceof ViewGroup) {
				((ViewGroup) bannerView.getParent()).removeView(bannerView);
			}
			bannerView.destroy();
		}
		// These fields are cleared even when no banner was built, so after release the module
		// holds no SDK objects or tasks.
		bannerView = null;
		handler = null;

		bannerListener = null;
		interstitialAd = null;
		interstitialListener = null;
		bannerReloader = null;
	}

	@Override
	public final String getId() {
		return keyPrimary;
	}

	@Override
	public final String getType() {
		return StringTable.lines[44];
	}
}
