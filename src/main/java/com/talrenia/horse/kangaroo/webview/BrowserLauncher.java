/*
 * Process-wide singleton for URLs carrying a "browser" prefix. Play store links open directly in
 * the com.android.vending app when it is installed; any other target is kept in pendingUrl while
 * message 2 is posted to the entry's handler. openDialog shows the kept URL in a new Wearer, and
 * release frees that dialog.
 */
package com.talrenia.horse.kangaroo.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.talrenia.core.lifecycle.AdListener2;
import com.talrenia.horse.apps.PackageChecker;
import com.talrenia.horse.entry.Entry;

public final class BrowserLauncher implements AdListener2 {
    private static BrowserLauncher instance;
    private String scheme;
    private Wearer dialog;
    private String pendingUrl;

    private BrowserLauncher() {
        this.scheme = "browser";
    }

    public static BrowserLauncher getInstance() {
        if (instance == null) instance = new BrowserLauncher();
        return instance;
    }

    public final boolean handleUrl(Entry entry, String url) {
        String gotoUrl = url.substring(scheme.length() + 1);
        boolean handled = true;
        // The bare word market, in any case, triggers neither the store nor the dialog.
        if (!gotoUrl.equalsIgnoreCase("market")) {
            if (PackageChecker.isPackageInstalled(entry, "com.android.vending") && (gotoUrl.startsWith("market://") || gotoUrl.startsWith("https://play.google.com/store/apps/details?id="))) {
                // The host package name is appended after an ampersand as a utm_source referrer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gotoUrl + "&referrer=utm_source%3D" + entry.getPackageName()));
                intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                entry.startActivity(intent);
            } else {
                // The URL is only stored here; openDialog reads it later, so a second call before
                // then overwrites the first.
                this.pendingUrl = gotoUrl;
                Message msg = Message.obtain();
                msg.what = 2;
                entry.getHandler().sendMessage(msg);
            }
        }
        return handled;
    }

    public final void openDialog(Entry entry) {
        // Builds a fresh dialog for the URL stored by handleUrl; if none was stored, the dialog
        // gets null.
        dialog = new Wearer(entry, pendingUrl);
        dialog.show();
    }

    @Override
    public final void release() {
        if (dialog != null) {
            dialog.release();
            dialog = null;
        }
    }
}
