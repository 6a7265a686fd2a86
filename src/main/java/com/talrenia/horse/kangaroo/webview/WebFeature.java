/*
 * Base for browser features plugged into Wearer: it keeps the entry, host dialog and web view
 * given at construction, and subclasses set up their behaviour in onAttach and undo it in
 * onDetach.
 */
package com.talrenia.horse.kangaroo.webview;

import android.webkit.WebView;

import com.talrenia.horse.entry.Entry;

public abstract class WebFeature {
    protected boolean enabled;

    private WebView webView;
    private Wearer host;
    private Entry entry;

    protected abstract void onAttach();

    protected abstract void onDetach();

    public WebFeature(Entry entry, Wearer host, WebView webView) {
        this.entry = entry;
        this.webView = webView;
        // Features start enabled; subclasses read this flag in onAttach to decide what to wire.
        this.enabled = true;
        this.host = host;
    }

    protected final WebView getWebView() {
        return webView;
    }

    protected final Wearer getHost() {
        return host;
    }

    protected final Entry getEntry() {
        return entry;
    }
}
