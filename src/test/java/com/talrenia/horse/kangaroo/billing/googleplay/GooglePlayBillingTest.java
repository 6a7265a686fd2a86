package com.talrenia.horse.kangaroo.billing.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalterel.Tiger;
import com.talrenia.horse.StringTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A store purchase goes through the billing module's own flow, and the store answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {

	@Test
	public void aPurchaseComesBackUnpaid() {
		Tiger tiger = Robolectric.buildActivity(Tiger.class).create().get();
		final List<Integer> results = new ArrayList<Integer>();
		ShadowLog.clear();
		tiger.sendBillingRequest("gems", "Gems", "gems", (status, code, payload) -> results.add(status), 7, "p", false);
		shadowOf(Looper.getMainLooper()).idle();

		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEvents")) {
			events.add(item.msg);
		}
		assertTrue(events.toString(), events.contains(tiger.getPackageName() + " " + StringTable.lines[59]
				+ ":IabResult: User cancelled. (response: 1:User Canceled)"));
		// The cancellation waits for the game thread, which runs once the game is resumed; nothing
		// was paid for.
		assertEquals(0, results.size());
	}
}
