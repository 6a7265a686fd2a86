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
        // 0 is ACTION_DOWN and 4 is KEYCODE_BACK, so each press goes back once rather than twice.
        if (event.getAction() == 0) {
            if ((keyCode == 4)
                    && (webView.canGoBack())) {
                webView.goBack();
                handled = true;
            }
        }
        // Returning false with no history lets the dialog handle back itself.
        return handled;
    }
}
