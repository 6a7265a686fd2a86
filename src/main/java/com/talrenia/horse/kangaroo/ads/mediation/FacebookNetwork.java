/*
 * Shows Facebook Audience Network interstitials as an ad module. configure acts only on API level
 * 15 and up, and only when a placement id is set and not equal to the unset value; it then creates
 * the Handler and loads the first ad. Each loadInterstitial call destroys any previous ad and
 * builds a new one that caches video, so one ad object is live at a time. The listener calls
 * loadInterstitial on dismissal, and InterstitialReloader calls it after an error. release cancels
 * a pending reload and destroys the current ad.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import android.os.Build;
import android.os.Handler;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.ads.AdModule;

import java.util.EnumSet;
import java.util.Properties;

public class FacebookNetwork extends AdModule {

	private Entry entry;
	Handler handler;

	private InterstitialAd interstitialAd = null;

	private InterstitialAdListener listener = new FacebookInterstitialListener(this);
	Runnable reloader = new InterstitialReloader(this);

	private String placementId;

	@Override
	public final void configure(Entry entry, Properties properties) {
		// Below this level entry, placementId and handler stay null, and no ad is built, so
		// canHandle returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			this.entry = entry;
			// a placement id equal to this value counts as not configured
			String unsetValue = StringTable.lines[5];
			placementId = properties.getProperty(StringTable.lines[48]);
			if (placementId != null && !placementId.equals(unsetValue)) {
				handler = new Handler();
				loadInterstitial();
			}
		}
	}

	final void loadInterstitial() {
		try {
			if (interstitialAd != null) {
				interstitialAd.destroy();
				interstitialAd = null;
			}
			interstitialAd = new com.facebook.ads.InterstitialAd(entry, placementId);
			interstitialAd.setAdListener(listener);
			interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final boolean canHandle(String tag) {
		try {
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
				entry.trackEvent(StringTable.lines[49], new Object[] { tag });
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	@Override
	public final void release() {
		if (handler != null) {
			handler.removeCallbacks(reloader);
		}
		handler = null;

		listener = null;
		reloader = null;
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}

	@Override
	public final String getId() {
		return keyPrimary;
	}

	@Override
	public final String getType() {
		return StringTable.lines[50];
	}
}
