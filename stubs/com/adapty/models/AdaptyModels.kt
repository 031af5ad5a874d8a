// Stand-in for the Adapty SDK's models (io.adapty:android-sdk): the members the app reads.
package com.adapty.models

class AdaptyPaywall(val placementId: String, val vendorProductIds: List<String>)

class AdaptyPaywallProduct(val vendorProductId: String, val subscriptionDetails: SubscriptionDetails?) {
    class SubscriptionDetails(val subscriptionPeriod: AdaptyProductSubscriptionPeriod)

    override fun toString() = "AdaptyPaywallProduct(vendorProductId=$vendorProductId)"
}

class AdaptyProductSubscriptionPeriod(val unit: AdaptyPeriodUnit)

enum class AdaptyPeriodUnit { DAY, WEEK, MONTH, YEAR, UNKNOWN }

/** A user's profile: access levels by id ("premium"); the stand-in's profiles hold none. */
class AdaptyProfile(val accessLevels: Map<String, AccessLevel>) {
    class AccessLevel(val isActive: Boolean, val vendorProductId: String)
}

sealed class AdaptyPurchaseResult {
    class Success : AdaptyPurchaseResult()
    object UserCanceled : AdaptyPurchaseResult()
    object Pending : AdaptyPurchaseResult()
}
