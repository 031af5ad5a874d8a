/*
 * Receives the Play answer to the subscription details query that connect starts. On an OK result
 * it builds a list in the order of the holder's SkuPeriod ids, taking for each id the first
 * returned detail with that SKU and leaving out ids Play did not return. It then posts that list
 * to the paywall on the UI thread. Any other result posts FailureListener, which itself posts
 * handleSkuDetailsFailed.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hands the queried SKU details to the paywall on the UI thread.
 */
public final class SkuDetailsCallback implements SkuDetailsResponseListener {
    private final BillingClientHolder d;

    public SkuDetailsCallback(BillingClientHolder holder) {
        this.d = holder;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List list) {
        BillingClientHolder billingClientHolder = (BillingClientHolder) this.d;
        if (PeriodUtilsKt.isSuccess(result)) {
            Iterable<String> skuIds = billingClientHolder.skuSource.getSkuIds();
            ArrayList arrayList = new ArrayList();
            // Example: ids [a, b, c] with details returned for c and a give [a, c].
            for (String sku : skuIds) {
                SkuDetails skuDetails = null;
                // A null list on an OK result yields an empty list, which still goes to
                // handleSkuDetailsResponse rather than the failure path.
                if (list != null) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Object next = it.next();
                            if (((SkuDetails) next).getSku().equals(sku)) {
                                skuDetails = (SkuDetails) next;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    SkuDetails found = skuDetails;
                    if (found != null) {
                        arrayList.add(found);
                    }
                }
            }
            billingClientHolder.activity.runOnUiThread(() -> billingClientHolder.activity.handleSkuDetailsResponse(arrayList));
            return;
        }
        billingClientHolder.activity.runOnUiThread(new FailureListener(billingClientHolder));
    }
}
