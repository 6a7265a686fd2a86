/*
 * Parses a purchase JSON record into typed fields, keeping the raw JSON and the given item type
 * alongside them.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

public final class PurchaseInfo {
    String type;
    String purchaseData;
    String orderId;
    String packageName;
    String productId;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    boolean autoRenewing;
    String itemType;

    public PurchaseInfo(String str, String str2, String str3) throws org.json.JSONException {
        this.type = str;
        this.purchaseData = str2;
        org.json.JSONObject json = new org.json.JSONObject(this.purchaseData);
        // orderId, packageName, productId, purchaseTime, purchaseState and developerPayload are
        // required, so a missing one throws JSONException.
        this.orderId = json.getString("orderId");
        this.packageName = json.getString("packageName");
        this.productId = json.getString("productId");
        this.purchaseTime = json.getLong("purchaseTime");
        this.purchaseState = json.getInt("purchaseState");
        this.developerPayload = json.getString("developerPayload");
        // The fallback argument is evaluated first, so purchaseToken must exist even when token is
        // present; token wins when present.
        this.token = json.optString("token", json.getString("purchaseToken"));
        // autoRenewing is false when the key is absent.
        this.autoRenewing = json.optBoolean("autoRenewing");
        this.itemType = str3;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(type:" + this.type + "):" + this.purchaseData;
    }
}
