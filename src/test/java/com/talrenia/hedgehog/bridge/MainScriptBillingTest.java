package com.talrenia.hedgehog.bridge;

import static android.os.Looper.getMainLooper;
import static com.talrenia.sheep.entry.DataFiles.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalterel.Tiger;
import com.talrenia.horse.kangaroo.billing.googleplay.BillingHelper;
import com.talrenia.hedgehog.ui.js.JsEngine;
import com.talrenia.sheep.canvas.AssetLoader;
import com.unity3d.ads.UnityAds;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A main script the test writes in the data folder, where it takes the place of the shipped one,
 * buys and watches rewarded videos through the engine as Tiger starts it; what reaches its
 * callback is logged in the script. The billing table wolf, also the test's, names the product.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScriptBillingTest {
	private ActivityController<Tiger> controller;
	private JsEngine script;

	@Before
	public void start() throws IOException {
		controller = Robolectric.buildActivity(Tiger.class);
		AssetLoader.initialize(controller.get());
		write("wolf", "gems=sku.gems\nunity_game_id=game-test\n".getBytes("UTF-8"));
		write("main.js", ("var game, log = [];\n"
				+ "function hs_main(engine) { game = engine; game.setJsChargeCallback('paid'); }\n"
				+ "function paid(status, code, payload) { log.push(status + ' ' + code + ' ' + payload); }\n"
				+ "function watch() { return game.watchIncentivizedAds('coins', 21, 'reward-21'); }\n"
				+ "function watchNamed() { return game.watchIncentivizedAds('coins', 22, 'reward-22', 'paid'); }\n"
				+ "function buy() { game.doCharge('gems', 'Gems', 'gems', 7, 'first', 'paid'); }\n"
				+ "function buyAgain() { game.doCharge('gems', 'Gems', 'gems', 8, 'second'); }\n"
				+ "function paidLog() { return log.join(', '); }\n").getBytes("UTF-8"));
		controller.setup();
		script = GameApi.getInstance().getScriptRuntime();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/** Runs frames until the script's log holds the given line; consumes end on a thread of their own. */
	private String frames(String until) throws InterruptedException {
		for (int i = 0; i < 100 && !String.valueOf(script.call("paidLog")).contains(until); i++) {
			Thread.sleep(5);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		return String.valueOf(script.call("paidLog"));
	}

	@Test
	public void aScriptsRewardedVideoCallsReachTheirOverloadsAndTheReward() throws InterruptedException {
		UnityAds.fill = true;
		assertEquals(Boolean.TRUE, script.call("watch"));
		assertEquals("2 21 reward-21, 0 21 reward-21", frames("0 21"));
		UnityAds.fill = true;
		assertEquals(Boolean.TRUE, script.call("watchNamed"));
		assertEquals("2 21 reward-21, 0 21 reward-21, 2 22 reward-22, 0 22 reward-22", frames("0 22"));
	}

	@Test
	public void twoPaidPurchasesBothReachTheScriptAsPaid() throws InterruptedException {
		BillingHelper.paidSku = "sku.gems";
		script.call("buy");
		assertEquals("0 7 first", frames("0 7"));
		BillingHelper.paidSku = "sku.gems";
		script.call("buyAgain");
		assertEquals("0 7 first, 0 8 second", frames("0 8"));
	}
}
