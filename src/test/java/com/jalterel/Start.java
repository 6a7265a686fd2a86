package com.jalterel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command's host (see the README): Robolectric starts Tiger the way Android does, runs
 * its main looper for -Dstart.seconds (default 5) seconds, then shuts it down. It is not a test:
 * the plain test run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        ActivityController<Tiger> tiger = Robolectric.buildActivity(Tiger.class).setup();
        // The looper's clock follows the wall clock.
        long last = System.currentTimeMillis();
        long end = last + Long.getLong("start.seconds", 5) * 1000;
        while (last < end) {
            Thread.sleep(16);
            long now = System.currentTimeMillis();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        tiger.pause().stop().destroy();
    }
}
