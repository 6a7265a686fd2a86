/*
 * Service that posts a notification once a new calendar day has begun, keeping the time of the
 * last post in a file under the app's files directory. onStartCommand loads that time once per
 * instance, or seeds it with now and saves it, then runs run() on a new thread. run compares day
 * starts: mode 0 posts as soon as a later day is reached, and mode 1 posts only when the current
 * hour and minute equal those of the last post. Each post updates lastTime and the file before
 * showNotification builds the notification from resources looked up by name. The static enabled,
 * mode and variantCount settings are shared by all instances.
 */
package com.talrenia.horse.kangaroo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Random;

public class Monkey extends
        Service implements Runnable {
    /**
     * 0 posts on the first check of a later day; 1 posts only at the same hour and minute as the
     * last post; any other value never posts.
     */
    public static int mode = 0;
    /**
     * Together with variantCount > 0, decides whether onStartCommand loads the timestamp and
     * spawns a check thread.
     */
    public static boolean enabled = true;
    /**
     * Number of notify_content_N string resources; a random index in [0, variantCount) picks the
     * body, e.g. 3 picks among notify_content_0 to notify_content_2.
     */
    public static int variantCount = 1;

    private static final Random random = new Random();

    private NotificationManager notificationManager = null;
    /**
     * Millis of the last post; 0 means it has not yet been loaded from the record file in this
     * instance.
     */
    private long lastTime;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (enabled && variantCount > 0) {
            // Loads only once per instance; later start commands reuse the value held in memory.
            if (lastTime == 0) {
            try {
                String dirPath = getFilesDir().getPath() + "/record/";
                File f = new File(dirPath + "/notification");
                if (f.exists()) {
                    FileInputStream fis = new FileInputStream(f);
                    DataInputStream dis = new DataInputStream(fis);
                    lastTime = dis.readLong();
                    dis.close();
                    fis.close();
                } else {
                    // With no file yet, the first start counts as today's post, so the first
                    // notification waits for a later day.
                    lastTime = System.currentTimeMillis();
                    saveTimestamp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            }

            // Each start command spawns a new thread; run is synchronized, so overlapping checks
            // run one after another and the second sees the lastTime the first wrote.
            new Thread(this).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressWarnings("deprecation")
    public synchronized void run() {
        long curTime = System.currentTimeMillis();
        long daystart = dayStart(curTime);
        long lastDayStart = dayStart(lastTime);
        // Acts only when now falls on a later day than lastTime, e.g. lastTime 1000 and now
        // 86401000 give day starts 0 and 86400000.
        if (daystart > lastDayStart) {
            switch (mode) {
                case 0: {
                    // The timestamp is saved before showing, so a failure inside showNotification
                    // still counts as today's post.
                    lastTime = curTime;
                    saveTimestamp();
                    showNotification(this);
                }
                break;

                case 1: {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(curTime);
                    int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int curMinute = calendar.get(Calendar.MINUTE);

                    calendar.setTimeInMillis(lastTime);
                    int lastHour = calendar.get(Calendar.HOUR_OF_DAY);
                    int lastMinute = calendar.get(Calendar.MINUTE);

                    // Mode 1 needs the exact hour and minute of the previous post; a check at any
                    // other minute of the new day posts nothing and changes nothing.
                    if (curHour == lastHour && curMinute == lastMinute) {
                        lastTime = curTime;
                        saveTimestamp();
                        showNotification(this);
                    }
                }
                break;
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void showNotification(Context context) {
        try {
            Notification.Builder builder = new Notification.Builder(this);
            Intent launchIntent = new Intent();
            Bundle b = new Bundle();

            // The target activity is loaded by name; if that class cannot be found, the exception
            // is caught below and no notification is shown.
            String launchActivity = "com.jalterel.Tiger";
            launchIntent.setClass(this, Class.forName(launchActivity));
            launchIntent.putExtras(b);
            PendingIntent intent = PendingIntent.getActivity(context, 0, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Resources resources = getBaseContext().getResources();
            String packageName = getBaseContext().getPackageName();
            // Ids are found by name at runtime, so the host app must define notify_title,
            // notify_content_0 onward and an ic_launcher drawable.
            String notify_title = resources.getString(
                    resources.getIdentifier("notify_title", "string", packageName));
            String notify_content = resources.getString(
                    resources.getIdentifier("notify_content_" + random.nextInt(variantCount),
                            "string", packageName));

            builder.setContentTitle(notify_title);
            builder.setContentText(notify_content);
            int smallIcon = resources.getIdentifier("ic_launcher", "drawable", packageName);
            builder.setSmallIcon(smallIcon);
            builder.setContentIntent(intent);

            Notification n = builder.build();
            // Auto-cancel removes the notification once the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            // The fixed id 77 makes each post replace the previous one instead of adding another.
            notificationManager.notify(77, n);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param timeMillis 1970年1月1日 00:00:00:000以来的time
     * @return 当天0时0分0秒时的time
     */
    private static long dayStart(long timeMillis) {
        // Integer division truncates to whole days since the epoch and multiplies back, e.g.
        // 90000000 ms gives 1 day and returns 86400000, a UTC day boundary.
        return timeMillis / 24 / 60 / 60 / 1000 * 24
                * 60 * 60 * 1000;
    }

    private void saveTimestamp() {
        try {
            String dirPath = getFilesDir().getPath() + "/record/";
            File d = new File(dirPath);
            // mkdir creates only this last level, which is enough because it sits directly inside
            // the files directory.
            if (!d.exists()) d.mkdir();

            File f = new File(dirPath + "notification");
            if (!f.exists()) f.createNewFile();

            // FileOutputStream truncates the file, so a successful write leaves exactly one 8-byte
            // long, the layout onStartCommand reads back with readLong.
            FileOutputStream fos = new FileOutputStream(f);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeLong(lastTime);
            dos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
