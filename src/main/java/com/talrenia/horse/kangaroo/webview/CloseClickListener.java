/*
 * Click handler for the close button that calls Wearer.close, which dismisses the dialog and posts
 * message 3 to the entry's handler.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final NavigationFeature feature;
    final Wearer host;

    CloseClickListener(NavigationFeature feature, Wearer host) {
        this.feature = feature;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.close();
    }
}
