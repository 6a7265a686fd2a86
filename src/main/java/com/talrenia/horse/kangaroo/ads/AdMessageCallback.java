/*
 * Handler callback for the ad manager. Message 0 passes the text of msg.obj to
 * AdManager.handleLoadFailure, so msg.obj must be non-null. Message 1 shows the active ad's exit
 * dialog, if there is one. Returning false lets the Handler's own handleMessage run as well.
 */
package com.talrenia.horse.kangaroo.ads;

import android.os.Handler;
import android.os.Message;

final class AdMessageCallback implements Handler.Callback {
    final AdManager host;

    AdMessageCallback(AdManager host) {
        this.host = host;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                AdManager.handleLoadFailure(host, msg.obj.toString());

                break;
            case 1:
                AdController ad = host.getActiveAd();
                if (ad != null) {
                    ad.showDialog();
                }

                break;
        }

        return false;
    }
}
