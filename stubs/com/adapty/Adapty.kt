// Stand-in for the Adapty SDK (io.adapty:android-sdk), a billing service that is not served here:
// the called members only. It fetches nothing: a placement's paywall offers the products of the
// app's own config (key firebase_scanner_subs_skus), without store prices.
package com.adapty

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import config.ConfigStore

object Adapty {
    @JvmStatic
    fun getPaywall(placementId: String, locale: String? = null, callback: ResultCallback<AdaptyPaywall>) {
        val ids = ConfigStore.getInstance().getString("firebase_scanner_subs_skus").split(',').filter { it.isNotBlank() }
        callback.onResult(AdaptyResult.Success(AdaptyPaywall(placementId, ids)))
    }

    @JvmStatic
    fun getPaywallProducts(paywall: AdaptyPaywall, callback: ResultCallback<List<AdaptyPaywallProduct>>) {
        // Products have no price or period, unlike the SDK's.
        callback.onResult(AdaptyResult.Success(paywall.vendorProductIds.map { AdaptyPaywallProduct(it, null) }))
    }
}
