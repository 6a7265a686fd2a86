/*
 * Browser feature that, when enabled, puts a context menu listener on the web view at attach time,
 * and at detach deletes the plain files lying directly in the app's cache directory.
 */
package com.talrenia.horse.kangaroo.webview;

import android.webkit.WebView;

import com.talrenia.horse.entry.Entry;

import java.io.File;

/**
 * Desc: deletes the files in the cache directory when detached.
 */
public class CacheFeature extends WebFeature {

    public CacheFeature(Entry entry, Wearer host, WebView webView) {
        super(entry, host, webView);
    }

    @Override
    protected final void onAttach() {
        if (enabled) {
            WebView view = super.getWebView();
            view.setOnCreateContextMenuListener(new ContextMenuListener(this));
        }
    }

    @Override
    protected final void onDetach() {
        Entry ctx = super.getEntry();
        File cacheDir = ctx.getCacheDir();
        File[] files = cacheDir.listFiles();
        // Subdirectories and their contents are left in place; only top-level files are removed.
        for (File f : files) {
            if (f.isFile()) {
                f.delete();
            }
        }
    }
}
