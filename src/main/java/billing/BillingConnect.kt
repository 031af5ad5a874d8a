/*
 * Connects a paywall's billing client and, on success, queries the subscriptions its SkuPeriod
 * lists, with SkuDetailsCallback handing them on. A failed setup runs the FailureListener instead.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Starts the connection; once it is up, queries the scenario's subscriptions. */
fun BillingClient.connect(purchases: PurchaseListener, failure: FailureListener) {
    // Set before connecting so that updates reaching the holder are forwarded to this listener.
    purchases.holder.purchaseListener = purchases
    startConnection(object : com.android.billingclient.api.BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            if (!result.isSuccess()) return failure.run()
            val params = com.android.billingclient.api.SkuDetailsParams.newBuilder()
                .setType(BillingClient.SkuType.SUBS).setSkusList(purchases.holder.skuSource.skuIds).build()
            querySkuDetailsAsync(params, SkuDetailsCallback(purchases.holder))
        }

        override fun onBillingServiceDisconnected() {}
    })
}
