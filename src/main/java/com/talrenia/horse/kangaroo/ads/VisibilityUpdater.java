/*
 * Applies host.isVisible to host.container, showing it or setting it to GONE so it takes no layout
 * space. Does nothing while the container is null.
 */
package com.talrenia.horse.kangaroo.ads;

import android.view.View;

final class VisibilityUpdater implements Runnable {
    final AdManager host;

    VisibilityUpdater(AdManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.container != null) {
            host.container.setVisibility(host.isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
