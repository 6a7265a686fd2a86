/*
 * Object that ObservableWebView exposes to page script; it owns a MediaPlayer and registers a
 * MediaStopper so navigation stops playback.
 */
package com.talrenia.horse.kangaroo.webview;

import android.media.MediaPlayer;

import com.talrenia.horse.entry.Entry;

public final class AudioBridge extends FeatureBase {
    private Entry entry;

    MediaPlayer player = new MediaPlayer();

    public AudioBridge(Entry entry, ObservableWebView webView) {
        this.entry = entry;

        MediaStopper mediaStopper = new MediaStopper(this);
        webView.setStopCallback(mediaStopper);
    }
}
