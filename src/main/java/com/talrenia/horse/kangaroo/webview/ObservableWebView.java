/*
 * WebView that stops in-page audio on navigation and diverts app store links. Construction creates
 * an AudioBridge, which registers itself as the stop callback; loadUrl, reload, goBack, goForward
 * and destroy each call that callback when it is set. Store links are trimmed and passed to
 * BrowserLauncher instead of being loaded here.
 */
package com.talrenia.horse.kangaroo.webview;

import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.talrenia.horse.entry.Entry;

public final class ObservableWebView extends WebView {
    private StopCallback stopCallback;
    private Entry entry;

    public ObservableWebView(Entry entry) {
        super(entry);
        this.entry = entry;

        AudioBridge audioBridge = new AudioBridge(entry, this);
        // The bridge is exposed to page script as local_obj only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(audioBridge, "local_obj");
        }
    }

    @Override
    public final void loadUrl(String url) {
        try {
            if (url.startsWith("market://") || url.startsWith("https://play.google.com/store/apps/details?id=")) {
                try {
                    if (url.contains("&")) {
                        url = url.substring(0, url.indexOf("&"));
                    }
                    // The "browser " prefix is what handleUrl cuts off using the scheme length
                    // plus one.
                    url = "browser " + url;
                    BrowserLauncher.getInstance().handleUrl(entry, url);
                } catch (Exception ex) {
                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                super.loadUrl(url);
            }

            // Playback is stopped after either branch, once the load has been issued or diverted.
            if (stopCallback != null) {
                stopCallback.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void reload() {
        if (stopCallback != null) {
            stopCallback.stop();
        }
        super.reload();
    }

    @Override
    public final void goBack() {
        if (stopCallback != null) {
            stopCallback.stop();
        }
        super.goBack();
    }

    @Override
    public final void goForward() {
        if (stopCallback != null) {
            stopCallback.stop();
        }
        super.goForward();
    }

    @Override
    public final void destroy() {
        if (stopCallback != null) {
            stopCallback.stop();
        }
        super.destroy();
    }

    public final void setStopCallback(StopCallback callback) {
        this.stopCallback = callback;
    }

}
