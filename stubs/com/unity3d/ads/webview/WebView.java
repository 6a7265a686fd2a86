/*
 * Stand-in for the Unity Ads SDK's web view settings.
 */
package com.unity3d.ads.webview;

public final class WebView {
    private WebView() {
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
    }
}
