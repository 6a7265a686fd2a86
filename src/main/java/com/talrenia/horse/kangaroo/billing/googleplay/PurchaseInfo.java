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

    public PurchaseInfo(String str, String str2, String str3) throws org.y4A.klsQ5X {
        this.type = str;
        this.purchaseData = str2;
        org.y4A.jWcCTBv json = new org.y4A.jWcCTBv(this.purchaseData);
        this.orderId = json.j("orderId");
        this.packageName = json.j("packageName");
        this.productId = json.j("productId");
        this.purchaseTime = json.MJ("purchaseTime");
        this.purchaseState = json.IXB("purchaseState");
        this.developerPayload = json.j("developerPayload");
        this.token = json.AIzp("token", json.j("purchaseToken"));
        this.autoRenewing = json.C8v("autoRenewing");
        this.itemType = str3;
    }

    @Override
    public final String toString() {
        return "PurchaseInfo(type:" + this.type + "):" + this.purchaseData;
    }
}
