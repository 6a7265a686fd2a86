/*
 * Context menu listener set by CacheFeature; it reads the web view's hit test result for the
 * long-pressed spot and adds no menu items.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

final class ContextMenuListener implements View.OnCreateContextMenuListener {
    final CacheFeature feature;

    ContextMenuListener(CacheFeature feature) {
        this.feature = feature;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
    }
}
