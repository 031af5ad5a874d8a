/*
 * Runs after the acknowledge step of one purchase, whether Play acknowledged it just now or
 * PurchaseListener found it already acknowledged. It always tells the paywall on the UI thread
 * first. Only on an OK result does it ask PurchaseVerifier to check the purchase with the backend,
 * with one retry, reporting through PurchaseCallback.
 */
package billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * After a purchase is acknowledged, checks it with the app's server.
 */
public final class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
    private final BillingClientHolder first;
    private final Purchase second;

    public AcknowledgeCallback(BillingClientHolder holder, Purchase purchase) {
        this.first = holder;
        this.second = purchase;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        BillingClientHolder this$0 = (BillingClientHolder) this.first;
        Purchase purchase = (Purchase) this.second;
        this$0.activity.runOnUiThread(() -> this$0.activity.handlePurchasesAcknowledge(purchase));

        if (PeriodUtilsKt.isSuccess(billingResult)) {
            PurchaseVerifier.verify(this$0.context, this$0.activity.getApi(), purchase, new PurchaseCallback(this$0, purchase), 1);
        }
    }
}
