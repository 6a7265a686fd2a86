/*
 * Browser feature that configures the web view once, in its constructor: JavaScript and file
 * access on, zoom off, no cache, focus requested, and the two client objects that drive the
 * progress bar. Attach does nothing and detach turns built-in zoom controls off. Because setup
 * runs during construction, the progress bar must already be in the dialog's layout when Wearer
 * creates the features.
 */
package com.talrenia.horse.kangaroo.webview;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.entry.LayoutIds;

@SuppressLint("SetJavaScriptEnabled")
public class SettingsFeature extends WebFeature {

    public SettingsFeature(Entry entry, Wearer host, WebView webView) {
        super(entry, host, webView);

        webView.requestFocus();
        webView.setInitialScale(100);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes each load go to the network instead of reusing cached responses.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        ProgressBar progressBar = (ProgressBar) host.findViewById(LayoutIds.progressBarId);
        EquipmentComparator webChromeClient = new EquipmentComparator(this, progressBar);
        webView.setWebChromeClient(webChromeClient);
        GoodsComparator webViewClient = new GoodsComparator(this, progressBar);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    protected final void onAttach() {
    }

    @Override
    protected final void onDetach() {
        WebView webView = super.getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
    }
}
