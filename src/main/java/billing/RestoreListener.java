/*
 * Handles the subscription query made for a restore, ending the client's connection first, so the
 * client is not reused after this answer. Only the first purchase in the list is looked at. If the
 * result is OK and one exists, VipManager.onPurchaseSuccess runs and the callback, when given,
 * hears success; otherwise it gets the result's code and debug message.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import vip.VipCallback;
import vip.VipManager;

/**
 * The account's subscriptions, as restore reads them: the first one found makes the user VIP.
 */
public final class RestoreListener implements PurchasesResponseListener {
    private final VipCallback c;
    private final BillingClient client;

    public RestoreListener(VipCallback callback, BillingClient client) {
        this.c = callback;
        this.client = client;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        client.endConnection();
        Purchase purchase;
        VipCallback callback = (VipCallback) this.c;
        // An OK result with an empty list counts as failure.
        if (list.isEmpty()) {
            purchase = null;
        } else {
            purchase = (Purchase) list.get(0);
        }
        if (!PeriodUtilsKt.isSuccess(billingResult) || purchase == null) {
            if (callback != null) {
                callback.onFailed(PeriodUtilsKt.getErrorMessage(billingResult));
            }
        } else {
            VipManager.onPurchaseSuccess();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
