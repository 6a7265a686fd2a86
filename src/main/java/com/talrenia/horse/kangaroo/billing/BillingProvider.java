/*
 * Default billing component: purchase, purchaseWithArgs and isAvailable report true without doing
 * anything, and the lifecycle methods are no-ops. Only sendRequest has to be supplied by a
 * subclass. notifyEntry shows the Entry's exit dialog, and onData is final and ignores its data.
 */
package com.talrenia.horse.kangaroo.billing;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.AdComponentBase;

public abstract class BillingProvider extends AdComponentBase {

	public boolean purchase(String sku, int requestCode, Object extra, BillingCallback callback) {
		return true;
	}

	public boolean purchaseWithArgs(String sku, int requestCode, Object extra, BillingCallback callback, Object... args) {
		return true;
	}

	public abstract void sendRequest(String sku, String type, String payload, BillingCallback callback, int requestCode, Object extra, boolean flag);

	public boolean isAvailable() {
		return true;
	}

	public void notifyEntry(Entry entry) {
		entry.showExitDialog();
	}

	@Override
	public final void onData(Object data) {
	}

	public static Object identity(Object value) {
		return value;
	}

	@Override
	public void load() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void resume() {
	}

	public static boolean enabled = true;
}
