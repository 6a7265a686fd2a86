/*
 * Background job that posts this app's package name to the ad endpoint and passes the response to
 * host.listener. Each run increments host.retryCount before posting, whatever the outcome of the
 * request.
 */
package com.talrenia.horse.kangaroo.ads;

import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.Entry;
import com.talrenia.util.http.HttpUtil;

import java.util.HashMap;

final class AdFetchTask implements Runnable {
    final Entry activity;
    final AdManager host;

    AdFetchTask(AdManager host, Entry activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void run() {
        host.retryCount++;

        HashMap<String, String> formFields = new HashMap<String, String>();
        formFields.put(StringTable.lines[0], activity.getPackageName());
        HttpUtil.postForm("http://www.studio.example/api/ad.php", formFields, host.listener);
    }
}
