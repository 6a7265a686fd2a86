/*
 * An Application subclass that starts the Audience Network ads SDK when the process is created.
 */
package com.jalterel;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class Dragon extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AudienceNetworkAds.initialize(this);
	}
}
