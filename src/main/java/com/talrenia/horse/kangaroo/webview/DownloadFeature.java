/*
 * Browser feature that, when enabled, registers itself as the web view's download listener, so
 * downloads the page starts reach onDownloadStart, which takes no action; detach does nothing.
 */
package com.talrenia.horse.kangaroo.webview;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.talrenia.horse.entry.Entry;

public class DownloadFeature extends WebFeature implements DownloadListener {

    public DownloadFeature(Entry entry, Wearer host, WebView webView) {
        super(entry, host, webView);
    }

    @Override
    protected final void onAttach() {
        if (enabled) {
            WebView view = super.getWebView();
            view.setDownloadListener(this);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
    }

    @Override
    protected final void onDetach() {

    }
}
