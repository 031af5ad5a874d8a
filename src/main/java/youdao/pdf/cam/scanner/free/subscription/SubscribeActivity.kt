/*
 * Base activity for a subscription purchase screen. It reads the entry scenario from the launching
 * intent, opens a billing connection in onCreate and ends it in onDestroy. Subclasses supply api
 * and collapseWaiting, call purchase or restore from their UI, and can extend the open handle
 * methods, which log analytics events built from the scenario, product ids and time since
 * onCreate. A successful purchase or restore sets RESULT_OK and finishes the activity.
 */
package youdao.pdf.cam.scanner.free.subscription

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import vip.VipCallback
import vip.BannerScenario
import billing.BillingClientHolder
import billing.FailureListener
import billing.GoogleApi
import billing.PurchaseListener
import vip.VipManager
import billing.connect
import billing.purchaseKey
import app.utils.DeviceUtils
import analytics.Analytics
import analytics.TimeConfig
import youdao.pdf.cam.scanner.free.R
import java.util.Date

abstract class SubscribeActivity : AppCompatActivity() {
    abstract val api: GoogleApi

    /**
     * Set in onCreate; duration() turns it into milliseconds elapsed, as a string for event
     * payloads.
     */
    private var timestamp = 0L
    private fun duration() = (System.currentTimeMillis() - timestamp).toString()
    open var scenario: BannerScenario = BannerScenario.HomeTopIcon

    /**
     * Null until handleSkuDetailsResponse runs, so a close event before then logs "null" in place
     * of the product ids.
     */
    private var details: List<SkuDetails>? = null

    private lateinit var client: BillingClientHolder

    @UiThread
    open fun handleSkuDetailsResponse(details: List<SkuDetails>?) {
        Analytics.logEvent("subs_buyPage_visit",
            "${scenario.analyticsName()}#${details?.joinToString("&") { it.sku }}#${scenario.period().code()}", null, null, 12
        )
        // Kept so the close event in onDestroy reports the same product list.
        this.details = details
    }

    @UiThread
    open fun handleSkuDetailsFailed() {
        Analytics.logEvent("subs_notloadProducts", null, null, null, 14)
        DeviceUtils.showToast(R.string.unable_to_purchase_subscription)
    }

    @CallSuper
    @UiThread
    open fun handlePurchasesAcknowledge(purchase: Purchase?) {
    }

    @CallSuper
    @UiThread
    open fun handlePurchasesSuccess(purchase: Purchase) {
        VipManager.reset()

        Analytics.logEvent("subs_success",
            scenario.analyticsName() + "#" + purchase.purchaseKey() + "#" + scenario.period().code() + "#" + duration(), null, null, 12
        )

        // Report purchases made within the first three days after the first launch
        val elapsed = Date().time - (TimeConfig.installTime.value as Number).toLong()
        // Negative elapsed time, from an install time later than now, is clamped to day 0. Integer
        // division floors, so 47 hours gives 1 day and "24h", and 60 hours gives 2 days and "48h".
        val elapsedDays = elapsed.coerceAtLeast(0L) / 86400000
        val period = when {
            elapsedDays <= 1 -> "24h"
            elapsedDays <= 2 -> "48h"
            elapsedDays <= 3 -> "72h"
            else -> null
        }
        // After day 3 nothing extra is logged.
        if (period != null) {
            Analytics.logEvent("Subs_success_$period", null, null, null, 14)
        }

        // Tells the launching activity the purchase went through.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    fun finishWithOkay() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /** Ends the wait for a restore that found nothing. */
    abstract fun collapseWaiting()

    @UiThread
    @CallSuper
    open fun handlePurchasedFailed(purchase: Purchase?, error: String? = null) {
        Analytics.logEvent("subs_buy_failed",
            "${scenario.analyticsName()}#${purchase?.purchaseKey()}#${duration()}#$error", null, null, 12
        )
        DeviceUtils.showToast(R.string.unable_to_purchase_subscription)
    }

    @CallSuper
    @UiThread
    open fun handlePurchasedCanceled(purchase: Purchase?, error: String? = null) {
        Analytics.logEvent("subs_buy_cancel",
            "${scenario.analyticsName()}#${purchase?.purchaseKey()}#${duration()}#$error", null, null, 12
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timestamp = System.currentTimeMillis()
        // The default scenario is replaced only when the extra is a BannerScenario; a missing
        // extra or one of another type keeps HomeTopIcon.
        intent.extras?.getSerializable("scenario").let {
            if (it is BannerScenario)
                scenario = it
        }

        // Must follow the scenario lookup, because the holder takes the scenario's period.
        client = BillingClientHolder(this, scenario.period())
        // Both listeners are given the holder, so billing results reach this screen through it.
        client.billingClient.connect(PurchaseListener(client), FailureListener(client))
    }

    public override fun onDestroy() {
        super.onDestroy()
        val billingClient = client.billingClient
        // The connection is ended only when the client reports it is ready.
        if (billingClient.isReady) billingClient.endConnection()
        Analytics.logEvent("subs_buyPage_close","${scenario.analyticsName()}#${details?.joinToString("&") { it.sku }}#${scenario.period().code()}#${duration()}", null, null, 12)
    }

    @CallSuper
    open fun purchase(details: SkuDetails?) {
        Analytics.logEvent("subs_buyBtn_clicked", "${scenario.analyticsName()}#${details?.sku}#${scenario.period().code()}#${duration()}", null, null, 12)
        val holder = client
        // A null product still logs the click but starts no billing flow.
        if (details != null) {
            val params = BillingFlowParams.newBuilder().setSkuDetails(details).build()
            holder.billingClient.launchBillingFlow(holder.activity, params)
        }
    }

    fun restore() {
        Analytics.logEvent("subs_buyPage_restore", null, null, null, 14)
        // Both outcomes run on the UI thread: success finishes with RESULT_OK, and failure lets
        // the subclass end its waiting state.
        VipManager.restorePurchases(object : VipCallback {
            override fun onSuccess() {
                runOnUiThread(this@SubscribeActivity::finishWithOkay)
            }

            override fun onFailed(message: String?) {
                runOnUiThread(::collapseWaiting)
            }
        })
    }
}
