/*
 * Full-screen dialog that hosts an ObservableWebView and a fixed set of browser features. The
 * constructor sets the browser layout, loads the URL, adds the web view and then builds each
 * feature by reflection; onStart attaches the features, and release detaches them and destroys the
 * web view. Features are built after the web view exists because each one takes it in its
 * constructor.
 */
package com.talrenia.horse.kangaroo.webview;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.entry.LayoutIds;
import com.talrenia.horse.entry.CodeConstants;
import com.talrenia.horse.entry.StringIds;

import java.lang.reflect.Constructor;

public class Wearer extends Dialog implements AdListener2 {
    private Class[] featureClasses;
    private WebFeature[] features;
    private WebView webView;
    private Entry entry;

    public Wearer(Entry entry, String url) {
        super(entry, android.R.style.Theme);
        super.setOwnerActivity(entry);

        // This order is the order of attach and detach; each class needs a public (Entry, Wearer,
        // WebView) constructor.
        featureClasses = new Class[]{
                NavigationFeature.class,
                SettingsFeature.class,
                DownloadFeature.class,
                CacheFeature.class
        };

        this.entry = entry;
        setContentView(CodeConstants.browserView);

        setTitle(entry.getString(StringIds.shareTitle));
        LinearLayout browserArea = (LinearLayout) findViewById(LayoutIds.containerId);
        webView = new ObservableWebView(entry);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        browserArea.addView(webView);

        createFeatures(entry);
    }

    private void createFeatures(Entry entry) {
        features = new WebFeature[featureClasses.length];
        WebFeature feature;
        for (int i = 0; i < featureClasses.length; i++) {
            try {
                // A class without that constructor, or one whose constructor throws, leaves a null
                // slot; onStart and release skip null slots, so the other features still work.
                Constructor ctor = featureClasses[i].getConstructor(new Class[]{
                        Entry.class, Wearer.class, WebView.class
                });
                feature = (WebFeature) ctor.newInstance(entry, this, webView);
                features[i] = feature;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {
        // onStart runs each time the dialog is started, so a feature's onAttach can run more than
        // once.
        for (int i = 0; i < features.length; i++) {
            if (features[i] != null) {
                features[i].onAttach();
            }
        }
    }

    public final void close() {
        dismiss();
        // Closing only dismisses and posts message 3; features stay attached and the web view
        // alive until release is called.
        entry.getHandler().sendEmptyMessage(3);
    }

    public final void release() {
        if (features != null) {
            for (int i = 0; i < features.length; i++) {
                if (features[i] != null) {
                    features[i].onDetach();
                }
                // Each slot is cleared whether or not it held a feature.
                features[i] = null;
            }
        }
        if (webView != null) {
            // destroy in ObservableWebView also fires the stop callback, so audio stops before the
            // view is torn down.
            webView.destroy();
            webView = null;
        }
        features = null;
        featureClasses = null;
    }
}
