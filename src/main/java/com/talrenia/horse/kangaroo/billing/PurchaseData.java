/*
 * Mutable holder for one purchase result: response code, SKU, order id, token, payload and a
 * callback.
 */
package com.talrenia.horse.kangaroo.billing;

import com.talrenia.common.callback.BillingCallback;

public final class PurchaseData {

	public int responseCode;
	public String sku;
	public String orderId;
	public String token;
	public Object payload;
	public BillingCallback callback;
}
