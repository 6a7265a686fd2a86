/*
 * Single-method hook that ObservableWebView calls before navigating or being destroyed.
 */
package com.talrenia.horse.kangaroo.webview;

public interface StopCallback {
    void stop();
}
