/*
 * Click handler for the browser dialog's back button: it moves the web view one page back in
 * history and does nothing when there is no earlier page.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.View;
import android.webkit.WebView;

final class BackClickListener implements View.OnClickListener {
    final NavigationFeature feature;
    final WebView webView;

    BackClickListener(NavigationFeature feature, WebView webView) {
        this.feature = feature;
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
}
