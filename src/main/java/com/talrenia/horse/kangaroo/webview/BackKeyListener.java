/*
 * Key listener that NavigationFeature sets on the web view to turn the hardware back key into web
 * history navigation.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

final class BackKeyListener implements View.OnKeyListener {
    final NavigationFeature feature;

    BackKeyListener(NavigationFeature feature) {
        this.feature = feature;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        WebView webView = (WebView) v;
        boolean handled = false;
        // Only ACTION_DOWN counts, so each press goes back once rather than twice.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (webView.canGoBack())) {
                webView.goBack();
                handled = true;
            }
        }
        // Returning false when there is no history, or for other keys, lets the event pass on to
        // other handlers such as the dialog's own back handling.
        return handled;
    }
}
