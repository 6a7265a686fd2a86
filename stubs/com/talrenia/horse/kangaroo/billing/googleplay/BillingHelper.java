/*
 * Stand-in for the in-app billing helper that talks to the Play Store (no store is reached here).
 * Setup succeeds. A purchase comes back not completed (user cancelled) unless a test has named its
 * sku in paidSku; then it comes back paid, and consuming it succeeds once.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingHelper {
    /** Set by a test: the sku whose next purchase is paid. */
    public static String paidSku;

    boolean disposed;
    private Context context;
    private final String publicKey;
    private boolean setupDone;
    private final Set<String> owned = new HashSet<String>();

    public BillingHelper(Context context, String publicKey) {
        this.context = context.getApplicationContext();
        this.publicKey = publicKey;
    }

    public void startSetup(ServiceReadyCallback callback) {
        setupDone = true;
        if (callback != null) {
            callback.onServiceReady();
        }
    }

    /** No store activity is ever started, so no result is ever this helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType,
            PurchaseFinishedListener listener, String extraData) {
        if (!setupDone) {
            throw new IllegalStateException("billing helper is not set up");
        }
        IabResult result;
        PurchaseInfo purchase = null;
        if (sku != null && sku.equals(paidSku)) {
            paidSku = null;
            try {
                String json = "{\"orderId\":\"" + System.currentTimeMillis() + "\",\"packageName\":\""
                        + activity.getPackageName() + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":"
                        + System.currentTimeMillis() + ",\"purchaseState\":0,\"developerPayload\":\""
                        + extraData + "\",\"purchaseToken\":\"token." + sku + "\"}";
                purchase = new PurchaseInfo(itemType, json, itemType);
                owned.add(purchase.token);
                result = new IabResult(0, "Purchase successful.");
            } catch (org.json.JSONException e) {
                result = new IabResult(6, e.toString());
            }
        } else {
            result = new IabResult(1, "User cancelled.");
        }
        if (listener != null) {
            listener.onPurchaseFinished(result, purchase);
        }
    }

    public void consume(PurchaseInfo purchase) throws IabException {
        if (purchase.token == null || !owned.remove(purchase.token)) {
            throw new IabException(8, "Error consuming sku " + purchase.productId);
        }
    }

    public void consumeAsync(PurchaseInfo purchase, ConsumeFinishedListener listener) {
        List<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
        purchases.add(purchase);
        new Thread(new ConsumeTask(this, purchases, listener, new Handler())).start();
    }

    /**
     * Ends a consume. Its only caller, ConsumeTask, calls it right after consuming and then posts
     * its listeners unless disposed is set, so the helper stays usable: nothing is released here.
     */
    public void dispose() {
    }

    public static String getResponseDesc(int code) {
        String[] store = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Invalid API call/6:Fatal Error/7:Item Already Owned/8:Item not owned").split("/");
        if (code >= 0 && code < store.length) {
            return store[code];
        }
        return code + ":Unknown IAB Helper Error";
    }
}
