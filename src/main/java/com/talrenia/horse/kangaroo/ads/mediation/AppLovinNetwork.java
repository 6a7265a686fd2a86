/*
 * Exposes the AppLovin interstitial as an ad module. configure only keeps the Entry, and canHandle
 * asks the SDK whether an ad is ready for it. If one is, canHandle shows it, logs an event with
 * the tag and returns true; otherwise, or on any exception, it returns false. No ad objects are
 * held, so release has nothing to free.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import com.applovin.adview.AppLovinInterstitialAd;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.ads.AdModule;

import java.util.Properties;

public class AppLovinNetwork extends AdModule {

	private Entry entry;

	@Override
	public final void configure(Entry entry, Properties properties) {
		this.entry = entry;
	}

	@Override
	public final boolean canHandle(String tag) {
		try {
            if (AppLovinInterstitialAd.isAdReadyToDisplay(entry)) {
                AppLovinInterstitialAd.show(entry);
                entry.trackEvent(StringTable.lines[45], new Object[] { tag });
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
	}

	@Override
	public final void release() {
	}

	@Override
	public final String getId() {
		return keySecondary;
	}

	@Override
	public final String getType() {
		return StringTable.lines[46];
	}
}
