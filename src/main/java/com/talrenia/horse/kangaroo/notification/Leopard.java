/*
 * Broadcast receiver that starts the Monkey service on any broadcast it gets; a failure to start
 * is caught and printed, so onReceive does not throw.
 */
package com.talrenia.horse.kangaroo.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Leopard extends BroadcastReceiver {
    public Leopard() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent i = new Intent();
            i.setClass(context, Monkey.class);
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
