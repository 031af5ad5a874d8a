// Stand-in for the Adapty UI SDK's paywall event listeners (io.adapty:android-ui): the members the
// app overrides. The default listener closes the page on Close (a back press) and replaces no
// subscription.
package com.adapty.ui.listeners

import android.app.Activity
import android.content.Context
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyUI

interface AdaptyUiEventListener {
    fun interface SubscriptionUpdateParamsCallback {
        operator fun invoke(subscriptionUpdateParams: Any?)
    }

    fun onActionPerformed(action: AdaptyUI.Action, context: Context)
    fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context)
    fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context)
    fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context)
    fun onRestoreStarted(context: Context)
    fun onRestoreSuccess(profile: AdaptyProfile, context: Context)
    fun onRestoreFailure(error: AdaptyError, context: Context)
    fun onPaywallClosed()
    fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean
    fun onAwaitingSubscriptionUpdateParams(product: AdaptyPaywallProduct, context: Context,
                                           onSubscriptionUpdateParamsReceived: SubscriptionUpdateParamsCallback)
    fun onRenderingError(error: AdaptyError, context: Context)
    fun onPaywallShown(context: Context)
}

open class AdaptyUiDefaultEventListener : AdaptyUiEventListener {
    override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
        if (action == AdaptyUI.Action.Close) (context as? Activity)?.onBackPressed()
    }

    override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {}
    override fun onPurchaseFinished(purchaseResult: AdaptyPurchaseResult, product: AdaptyPaywallProduct, context: Context) {}
    override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {}
    override fun onRestoreStarted(context: Context) {}
    override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {}
    override fun onRestoreFailure(error: AdaptyError, context: Context) {}
    override fun onPaywallClosed() {}
    override fun onLoadingProductsFailure(error: AdaptyError, context: Context) = false
    override fun onAwaitingSubscriptionUpdateParams(product: AdaptyPaywallProduct, context: Context,
                                                    onSubscriptionUpdateParamsReceived: AdaptyUiEventListener.SubscriptionUpdateParamsCallback) {
        onSubscriptionUpdateParamsReceived(null)
    }
    override fun onRenderingError(error: AdaptyError, context: Context) {}
    override fun onPaywallShown(context: Context) {}
}
