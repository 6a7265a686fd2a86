package com.talrenia.horse.kangaroo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.jalterel.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The system's date-changed broadcast reaches Leopard, which starts Monkey. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {

    @Test
    public void dateChangeStartsMonkeyWhichNotifiesOnANewDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The last notification was a day ago.
        File record = new File(app.getFilesDir(), "record/notification");
        record.getParentFile().mkdirs();
        DataOutputStream out = new DataOutputStream(new FileOutputStream(record));
        out.writeLong(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        out.close();

        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Monkey.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(Monkey.class, started).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        for (int i = 0; i < 100 && notifications.getNotification(77) == null; i++) {
            Thread.sleep(50);
        }
        Notification notification = notifications.getNotification(77);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.notify_title), shadowOf(notification).getContentTitle().toString());
    }
}
