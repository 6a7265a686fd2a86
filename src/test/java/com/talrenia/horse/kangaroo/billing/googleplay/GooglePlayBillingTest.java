package com.talrenia.horse.kangaroo.billing.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalterel.Tiger;
import com.talrenia.horse.StringTable;
import com.talrenia.jnz.callback.ProgressListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** A store purchase goes through the billing module's own flow, and the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {

	@Test
	public void aPurchaseComesBackUnpaid() {
		ActivityController<Tiger> controller = Robolectric.buildActivity(Tiger.class).create();
		Tiger tiger = controller.get();
		// the game screen, which the game's scene registers once built, is the test's own
		tiger.addEventListener(new ProgressListener() {
			public void onStart() {
			}

			public void onProgress(float ratio) {
			}
		});
		controller.start().postCreate(null).resume().visible();
		final List<String> results = new ArrayList<String>();
		ShadowLog.clear();
		tiger.sendBillingRequest("gems", "Gems", "gems", (status, code, payload) -> results.add(status + " " + code + " " + payload), 7, "p", false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// 1 is cancelled: the callback hears it on the game thread, the analytics get the store's answer
		assertEquals("[1 7 p]", results.toString());
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEvents")) {
			events.add(item.msg);
		}
		assertTrue(events.toString(), events.contains(tiger.getPackageName() + " " + StringTable.lines[59]
				+ ":IabResult: User cancelled. (response: 1:User Canceled)"));
		controller.pause().stop().destroy();
	}
}
