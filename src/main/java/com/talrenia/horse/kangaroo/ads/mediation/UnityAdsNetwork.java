/*
 * Shows Unity Ads content as an ad module without initializing the SDK here. canHandle shows
 * content only when UnityAds reports that it is initialized and that the placement is ready, and
 * otherwise returns false without logging.
 */
package com.talrenia.horse.kangaroo.ads.mediation;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.ads.AdModule;
import com.unity3d.ads.UnityAds;

import java.util.Properties;

public class UnityAdsNetwork extends AdModule {

	/**
	 * Static, so it is set from the string table by the first instance and shared by every later
	 * one.
	 */
	private static String placementId;

	private Entry entry;

	public UnityAdsNetwork() {
		if (placementId == null) {
			placementId = StringTable.lines[51];
		}
	}

	@Override
	public final void configure(Entry entry, Properties properties) {
		this.entry = entry;
	}

	@Override
	public final boolean canHandle(String tag) {
		try {
			if (UnityAds.isInitialized() && UnityAds.isReady(placementId)) {
				UnityAds.show(entry, placementId);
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
		return StringTable.lines[52];
	}
}
