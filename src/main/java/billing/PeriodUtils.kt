package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * The order must match R.array.sku_period and R.array.sku_plan, since the index selects entries in
 * both.
 */
private val PERIODS = listOf("P1W", "P1M", "P3M", "P6M", "P1Y")

/** Days of an ISO 8601 period such as "P3D", "P1W", "P1M" or "P1Y" (a month counts 30); 0 when unknown. */
fun String?.parseFreeTrialDays(): Int {
    // Only one number with one unit matches: "P2W" gives 14 and "P1Y" 365, but "P1M2D" or null
    // gives 0.
    val match = Regex("P(\\d+)([DWMY])").matchEntire(this ?: "") ?: return 0
    return match.groupValues[1].toInt() * when (match.groupValues[2]) {
        "W" -> 7
        "M" -> 30
        "Y" -> 365
        else -> 1
    }
}

/** Index of a billing period in R.array.sku_period and R.array.sku_plan; -1 when unknown. */
fun String?.parsePeriodIndex() = PERIODS.indexOf(this)

fun BillingResult.isSuccess() = responseCode == BillingClient.BillingResponseCode.OK

fun BillingResult.getErrorMessage() = "$responseCode:$debugMessage"

/**
 * Several skus join as "a&b"; a single sku is returned unchanged.
 */
fun Purchase.purchaseKey(): String = skus.joinToString("&")
