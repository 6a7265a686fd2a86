/*
 * Receives the ad endpoint's result. Only result code 1 builds a new AdController from the
 * response, which replaces any earlier host.secondaryAd.
 */
package com.talrenia.horse.kangaroo.ads;

import com.talrenia.util.http.ResultListener;

final class AdLoadCallback implements ResultListener {
    final AdManager host;

    AdLoadCallback(AdManager host) {
        this.host = host;
    }

    @Override
    public void onResult(int result, String response) {
        if (result == 1) {
            host.secondaryAd = new AdController(host, host.entry, response);
        }
    }
}
