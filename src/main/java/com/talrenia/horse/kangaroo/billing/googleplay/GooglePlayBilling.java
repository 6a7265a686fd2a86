/*
 * Billing provider that either runs an in-app purchase through BillingHelper or, through
 * MediationManager, grants the purchase once an ad finishes. setEntry loads a properties asset,
 * builds both helpers and starts billing setup. Each request call fills the single shared
 * PurchaseData, then posts message 1 (launch the purchase flow) or 2 (show a confirm dialog) to
 * the handler, or asks the mediation manager to show an ad. Outcomes arrive through the listener
 * and runnable fields, which read that same PurchaseData and call its callback with status 0, 1 or
 * 2.
 */
package com.talrenia.horse.kangaroo.billing.googleplay;

import android.os.Handler;
import android.os.Message;

import com.talrenia.common.callback.BillingCallback;
import com.talrenia.horse.StringTable;
import com.talrenia.horse.entry.ActivityResultListener;
import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.kangaroo.billing.BillingProvider;
import com.talrenia.horse.kangaroo.billing.PurchaseData;
import com.talrenia.horse.kangaroo.billing.mediation.AdCallback;
import com.talrenia.horse.kangaroo.billing.mediation.MediationManager;
import com.talrenia.sheep.canvas.AssetLoader;

import java.io.InputStream;
import java.util.Properties;

public class GooglePlayBilling extends BillingProvider implements BillingHost {
    private Properties properties;
    private MediationManager helper;
    /**
     * One request record is shared by every call and every notifier, so a second request before
     * the first finishes replaces its callback, payload and orderId.
     */
    PurchaseData request;
    /**
     * Set by ReceiverRegistrationTask; true only when registerReceiver returned a non-null intent.
     */
    boolean receiverRegistered = false;
    IabBroadcastReceiver receiver;
    BillingHelper setupHelper;
    PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedHandler(this);
    ConsumeFinishedListener consumeListener = new ConsumeFinishedHandler(this);
    Runnable successNotifier = new SuccessNotifyRunnable(this);
    Runnable cancelNotifier = new CancelNotifyRunnable(this);
    Runnable errorNotifier = new ErrorNotifyRunnable(this);
    ActivityResultListener activityResultListener = new ActivityResultForwarder(this);
    /**
     * A Handler built with only a callback uses the looper of the constructing thread, so messages
     * 1 and 2 are handled on that thread.
     */
    private Handler handler = new Handler(new HelperMessageCallback(this));
    private AdCallback setupListener = new ServiceSetupListener(this);

    static {
        // Fills StringTable.lines before any instance reads entries from it.
        StringTable.loadLines();
    }

    @Override
    public final void setEntry(Entry entry) {
        super.setEntry(entry);
        // The request is created before the asset is read, so later request calls find a non-null
        // request even if loading below fails.
        properties = new Properties();
        request = new PurchaseData();
        // Any failure here is only printed; helper and setupHelper may then stay null, and
        // purchase and purchaseWithArgs catch the resulting exception and return false.
        try {
            InputStream streamAt = AssetLoader.openStreamAt("penguin/", "wolf");
            properties.load(streamAt);
            streamAt.close();
            helper = new MediationManager(entry, setupListener, properties);
            setupHelper = new BillingHelper(entry, properties.getProperty(StringTable.lines[53]));
            // ReceiverRegistrationTask registers the purchase-update receiver once setup reports
            // the service ready.
            setupHelper.startSetup(new ReceiverRegistrationTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void load() {
        super.load();
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    @Override
    public final void resume() {
        super.resume();
        if (this.helper != null) {
            this.helper.pauseAds();
        }
    }

    @Override
    public final void hide() {
        super.hide();
        if (this.helper != null) {
            this.helper.resumeAds();
        }
    }

    @Override
    public final void notifyEntry(Entry entry) {
        super.notifyEntry(entry);
    }

    @Override
    public final void show2() {
    }

    /**
     * Fills the shared request, using str3 as a properties key for orderId, then queues message 2
     * (confirm dialog) or message 1 (purchase flow).
     */
    @Override
    public final void sendRequest(String str, String str2, String str3, BillingCallback billingCallback, int i, Object obj, boolean z) {
        try {
            // A failure while filling the request is only printed and the message is still sent;
            // with no property for str3, orderId keeps the previous request's value.
            this.request.payload = obj;
            this.request.sku = str;
            this.request.token = str2;
            this.request.responseCode = i;
            this.request.callback = billingCallback;
            // Properties are read as ISO-8859-1; re-decode the value as UTF-8
            this.request.orderId = new String(this.properties.getProperty(str3).getBytes("ISO-8859-1"), "utf8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message obtainMessage;
        // For example, z false with enabled true gives what 1; z true, or enabled false with any
        // z, gives what 2.
        if (z || !GooglePlayBilling.enabled) {
            obtainMessage = this.handler.obtainMessage();
            obtainMessage.what = 2;
            obtainMessage.obj = this.request;
            this.handler.sendMessage(obtainMessage);
            return;
        }
        obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 1;
        obtainMessage.obj = this.request;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * With billing enabled this is the mediation manager's readiness; when disabled it is true
     * because requests go to the confirm dialog instead.
     */
    @Override
    public final boolean isAvailable() {
        return GooglePlayBilling.enabled ? this.helper.isReady() : true;
    }

    /**
     * Like purchase, but passes objArr to showAdFor; returns that result when enabled, true after
     * queuing the dialog when disabled, and false if any step throws.
     */
    @Override
    public final boolean purchaseWithArgs(String str, int i, Object obj, BillingCallback billingCallback, Object... objArr) {
        boolean z;
        try {
            this.request.payload = obj;
            this.request.orderId = str;
            this.request.responseCode = i;
            this.request.callback = billingCallback;
            if (GooglePlayBilling.enabled) {
                z = this.helper.showAdFor(objArr);
            } else {
                // With billing disabled, the dialog title and message come from fixed StringTable
                // entries rather than product data.
                this.request.sku = StringTable.lines[54];
                this.request.token = StringTable.lines[55];
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = this.request;
                this.handler.sendMessage(obtainMessage);
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Here str becomes orderId directly rather than a properties key; when enabled, the outcome
     * arrives later through ServiceSetupListener.
     */
    @Override
    public final boolean purchase(String str, int i, Object obj, BillingCallback billingCallback) {
        boolean z;
        try {
            this.request.payload = obj;
            this.request.orderId = str;
            this.request.responseCode = i;
            this.request.callback = billingCallback;
            if (GooglePlayBilling.enabled) {
                z = this.helper.showAd();
            } else {
                this.request.sku = StringTable.lines[54];
                this.request.token = StringTable.lines[55];
                Message obtainMessage = this.handler.obtainMessage();
                obtainMessage.what = 2;
                obtainMessage.obj = this.request;
                this.handler.sendMessage(obtainMessage);
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Drops most shared references; the null setupHelper checks in ActivityResultForwarder,
     * ConsumeFinishedHandler and ReceiverRegistrationTask turn late callbacks on those paths into
     * no-ops.
     */
    @Override
    public final void release() {
        this.request = null;
        this.properties.clear();
        this.properties = null;
        this.setupHelper = null;
        this.receiver = null;
        this.handler = null;
        this.successNotifier = null;
        this.cancelNotifier = null;
        this.activityResultListener = null;
        this.consumeListener = null;
        this.purchaseFinishedListener = null;
        this.helper.release();
        this.helper = null;
        this.setupListener = null;
    }

    @Override
    public final String getAdName() {
        return null;
    }
}
