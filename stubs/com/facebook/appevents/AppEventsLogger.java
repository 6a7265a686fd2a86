/*
 * Stand-in for the Facebook SDK's app event logger (nothing is sent anywhere). Events go to the
 * Android log under the tag "AppEvents".
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        this.packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEvents", packageName + " " + eventName + (parameters != null ? " " + parameters : ""));
    }
}
