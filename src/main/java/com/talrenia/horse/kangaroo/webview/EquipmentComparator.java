/*
 * Chrome client that copies page load progress (0 to 100) into the dialog's progress bar and hides
 * the bar when a load reaches 100; GoodsComparator shows it again for the next link.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class EquipmentComparator extends WebChromeClient {
    final SettingsFeature feature;
    final ProgressBar progressBar;

    EquipmentComparator(SettingsFeature feature, ProgressBar progressBar) {
        this.feature = feature;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        progressBar.setProgress(progress);
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
