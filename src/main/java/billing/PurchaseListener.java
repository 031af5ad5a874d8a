/*
 * Receives purchase updates forwarded by BillingClientHolder. A bad result ends in the paywall's
 * canceled or failed handler with no purchase. Otherwise each PURCHASED entry goes to an
 * AcknowledgeCallback, which notifies the paywall and starts the backend check; pending and other
 * states are skipped.
 */
package billing;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Purchase updates of a paywall: a bought subscription is acknowledged, then checked with the app's
 * server; a cancel or an error goes to the paywall's handlers.
 */
public final class PurchaseListener implements PurchasesUpdatedListener {
    final BillingClientHolder holder;

    public PurchaseListener(BillingClientHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> list) {
        // An OK result with a null or empty list also lands here and is reported as failed, not
        // canceled.
        if (!PeriodUtilsKt.isSuccess(result) || list == null || list.isEmpty()) {
            String error = PeriodUtilsKt.getErrorMessage(result);
            if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                holder.activity.handlePurchasedCanceled(null, error);
            } else {
                holder.activity.handlePurchasedFailed(null, error);
            }
            return;
        }
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            AcknowledgeCallback callback = new AcknowledgeCallback(holder, purchase);
            // An already acknowledged purchase skips the Play call and reuses this update's OK
            // result, so it goes straight on to the backend check.
            if (purchase.isAcknowledged()) {
                callback.onAcknowledgePurchaseResponse(result);
            } else {
                holder.billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), callback);
            }
        }
    }
}
