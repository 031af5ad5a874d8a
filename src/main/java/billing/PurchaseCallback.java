/*
 * VipCallback that PurchaseVerifier calls with the backend's verdict on one purchase. Success and
 * failure are each posted to the paywall's UI thread together with the purchase; a failure also
 * carries the status or error text.
 */
package billing;

import com.android.billingclient.api.Purchase;

import vip.VipCallback;

/**
 * The server's answer on one purchase, handed to the paywall on the UI thread.
 */
public final class PurchaseCallback implements VipCallback {
    private final BillingClientHolder holder;
    private final Purchase purchase;

    public PurchaseCallback(BillingClientHolder holder, Purchase purchase) {
        this.holder = holder;
        this.purchase = purchase;
    }

    @Override
    public void onSuccess() {
        holder.activity.runOnUiThread(() -> holder.activity.handlePurchasesSuccess(purchase));
    }

    @Override
    public void onFailed(String message) {
        holder.activity.runOnUiThread(() -> holder.activity.handlePurchasedFailed(purchase, message));
    }
}
