/*
 * Click handler for the forward button: moves the web view one page forward in history and does
 * nothing when there is no later page.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.View;
import android.webkit.WebView;

final class ForwardClickListener implements View.OnClickListener {
    final NavigationFeature feature;
    final WebView webView;

    ForwardClickListener(NavigationFeature feature, WebView webView) {
        this.feature = feature;
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }
}
