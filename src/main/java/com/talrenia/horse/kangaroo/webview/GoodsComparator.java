/*
 * Web view client that keeps link navigation inside the web view: each followed link shows the
 * progress bar and is loaded through loadUrl, and a load error stops the current load.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class GoodsComparator
        extends WebViewClient {
    final SettingsFeature feature;
    final ProgressBar progressBar;

    GoodsComparator(SettingsFeature feature, ProgressBar progressBar) {
        this.feature = feature;
        this.progressBar = progressBar;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.stopLoading();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.progressBar.setVisibility(View.VISIBLE);
        // When the view is an ObservableWebView, its loadUrl override receives the link, so store
        // links are diverted there.
        view.loadUrl(url);
        return true;
    }
}
