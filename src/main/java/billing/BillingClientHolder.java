package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import vip.SkuPeriod;

import youdao.pdf.cam.scanner.free.subscription.SubscribeActivity;

/**
 * One paywall's Play Billing client, with the activity it reports to and the products it offers.
 * Purchase updates go to the listener that connect() hands in.
 */
public final class BillingClientHolder implements PurchasesUpdatedListener {
    public final SubscribeActivity activity;
    public final Context context;
    public final SkuPeriod skuSource;
    public final BillingClient billingClient;
    PurchasesUpdatedListener purchaseListener;

    public BillingClientHolder(SubscribeActivity activity, SkuPeriod skuSource) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.skuSource = skuSource;
        // This holder is the client's only purchases listener. Play Billing requires
        // enablePendingPurchases before build().
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List list) {
        // Updates that arrive before connect() sets purchaseListener are dropped.
        if (purchaseListener != null) {
            purchaseListener.onPurchasesUpdated(result, list);
        }
    }
}
