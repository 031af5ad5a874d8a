/*
 * Shows an Adapty paywall full-screen and reports every purchase, restore and close outcome to
 * Analytics and ApiLogger. onCreate shows a loading dialog, turns the "scenario" extra into a
 * placement id, then on the main dispatcher fetches the paywall, its products and its view
 * configuration in that order, stopping at the first failure. The event listener handles user
 * actions: a successful purchase or an active restore updates SubscriptionState and finishes the
 * page. The back button is blocked until the paywall's Close action disables the blocker, and an
 * observer on SubscriptionState closes the page after a short delay unless the purchase was made
 * here.
 */
package youdao.pdf.cam.scanner.free.subscription.adapty

import analytics.Analytics
import billing.LoadingDialog
import interceptor.ApiLogger
import interceptor.ApiLoggingInterceptor.RequestStatus
import vip.BannerScenario
import subscribe.SubscriptionState
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiDefaultEventListener
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import androidx.appcompat.app.AppCompatActivity
import com.appsflyer.AFInAppEventType
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import screen.ScreenMode
import screen.ScreenSetup

class AdaptySubscribeActivity : AppCompatActivity() {
    private lateinit var container: FrameLayout
    private lateinit var paywallView: AdaptyPaywallView

    /**
     * Filled once products load and read only when the paywall closes; it stays empty if loading
     * stopped earlier.
     */
    private var products: List<AdaptyPaywallProduct> = emptyList()
    /**
     * Stays 0 until onAwaitingSubscriptionUpdateParams runs, so the purchase logs measure from
     * that moment.
     */
    private var purchaseStartTime = 0L
    /**
     * Set only on a successful purchase. ReadyDelayedFinisher reads it so the page is not finished
     * a second time after a delay.
     */
    private var purchased = false
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Starts enabled, so back presses are swallowed from the first frame.
     */
    private val backCallback = BackPressBlocker()

    private val eventListener = object : AdaptyUiDefaultEventListener() {
        override fun onActionPerformed(action: AdaptyUI.Action, context: Context) {
            // The blocker must be disabled before the default handler runs, so that Close acts
            // like back instead of being swallowed.
            if (action == AdaptyUI.Action.Close) {
                // 不拦截后退按钮，点击按钮相当于后退
                backCallback.isEnabled = false
            }
            super.onActionPerformed(action, context)
        }

        override fun onPurchaseStarted(product: AdaptyPaywallProduct, context: Context) {
            val productString = product.toString()
            val vendorProductId = product.vendorProductId
            // Produces "<product>#<vendorId>##<millis>"; the empty field between the double hashes
            // is part of the format.
            val params = "$productString#$vendorProductId##${currentTimestamp()}"
            Analytics.logEvent("subs_buyBtn_clicked", params)
        }

        override fun onPurchaseFinished(
            purchaseResult: AdaptyPurchaseResult,
            product: AdaptyPaywallProduct,
            context: Context
        ) {
            // The same params string is used for the success, cancel and pending events.
            val params = "null#${product.vendorProductId}#${currentTimestamp()}"
            if (purchaseResult is AdaptyPurchaseResult.Success) {
                purchased = true

                SubscriptionState.updateSubscribed(true)

                // 购买成功
                Analytics.logEvent("start_trial", params)
                Analytics.logEvent("subs_success", params)
                Analytics.logEvent(AFInAppEventType.SUBSCRIBE, null)
                ApiLogger.log("adapty-purchase", purchaseStartTime, RequestStatus.SucceedStatus, null, null)

                // 按订阅周期上报
                when (product.subscriptionDetails?.subscriptionPeriod?.unit) {
                    AdaptyPeriodUnit.DAY -> Analytics.logEvent("subs_success_day", params)
                    AdaptyPeriodUnit.WEEK -> Analytics.logEvent("subs_success_week", params)
                    AdaptyPeriodUnit.MONTH -> Analytics.logEvent("subs_success_month", params)
                    AdaptyPeriodUnit.YEAR -> Analytics.logEvent("subs_success_year", params)
                    AdaptyPeriodUnit.UNKNOWN -> Analytics.logEvent("subs_success_unknown", params)
                    else -> {}
                }
                // This finish runs before the subscribed observer's delayed finish could, and
                // purchased keeps that observer from queuing another one.
                finish()
            } else if (purchaseResult is AdaptyPurchaseResult.UserCanceled) {
                Analytics.logEvent("subs_buy_cancel", params)
            } else if (purchaseResult is AdaptyPurchaseResult.Pending) {
                Analytics.logEvent("subs_buy_pending", params)
                ApiLogger.log("adapty-purchase", purchaseStartTime, RequestStatus.PendingStatus, "user pending action: $params", null)
            }
        }

        override fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, context: Context) {
            Analytics.logEvent("subs_buy_failed", "null#${product.vendorProductId}#${currentTimestamp()}#$error")
            ApiLogger.log("adapty-purchase", purchaseStartTime, RequestStatus.FailedStatus, error.message, null)
            // Any purchase failure closes the page. onDestroy then dismisses the loading dialog if
            // it is still showing.
            finish()
        }

        override fun onRestoreStarted(context: Context) {
            Analytics.logEvent("subs_buyPage_restore", null)
        }

        override fun onRestoreSuccess(profile: AdaptyProfile, context: Context) {
            // The "premium" access level decides the result; if it is missing, subscribed is
            // false.
            val premiumAccessLevel = profile.accessLevels["premium"]
            val subscribed = premiumAccessLevel?.isActive == true
            val vendorProductId = profile.accessLevels["premium"]?.vendorProductId
            SubscriptionState.updateSubscribed(subscribed)
            if (subscribed) {
                finish()
            } else {
                // An inactive or missing level is logged as a failed purchase; when the level is
                // missing, the id field reads "null".
                Analytics.logEvent("subs_buy_failed", "null#$vendorProductId#${currentTimestamp()}")
            }
        }

        override fun onRestoreFailure(error: AdaptyError, context: Context) {
            Analytics.logEvent("subs_buy_failed", "null#$error#${currentTimestamp()}")
        }

        override fun onPaywallClosed() {
            // For products a and b this gives "null#a&b#<millis>"; with no products loaded it
            // gives "null##<millis>".
            val productIdsString = products.joinToString("&", transform = { it.vendorProductId })
            val params = "null#$productIdsString#${currentTimestamp()}"
            Analytics.logEvent("subs_buyPage_close", params)
        }

        override fun onLoadingProductsFailure(error: AdaptyError, context: Context): Boolean {
            Analytics.logEvent("subs_notloadProducts", null)
            // Logs the event and returns false, leaving the error to the library's own handling.
            return false
        }

        override fun onAwaitingSubscriptionUpdateParams(
            product: AdaptyPaywallProduct,
            context: Context,
            onSubscriptionUpdateParamsReceived: AdaptyUiEventListener.SubscriptionUpdateParamsCallback
        ) {
            // 不更新已有订阅，记录购买开始时间
            onSubscriptionUpdateParamsReceived.invoke(null)
            // This runs just before the purchase starts. It sets the start time that later
            // ApiLogger.log("adapty-purchase", ...) calls measure from. Passing null means
            // no existing subscription is replaced.
            purchaseStartTime = System.currentTimeMillis()
        }

        // Closes the page without showing anything; the dialog is dismissed in onDestroy.
        override fun onRenderingError(error: AdaptyError, context: Context) {
            finish()
        }

        override fun onPaywallShown(context: Context) {
            // 页面已展示，关闭加载框
            paywallView.post { loadingDialog.dismissSafely() }
        }
    }

    private fun currentTimestamp(): String {
        return System.currentTimeMillis().toString()
    }

    // 将 Adapty 回调转为挂起函数，并上报请求耗时
    private suspend inline fun <T> awaitAdaptyResult(
        tag: String,
        crossinline request: (ResultCallback<T>) -> Unit
    ): Result<T> = suspendCancellableCoroutine { continuation ->
        val startTime = System.currentTimeMillis()
        // Each callback resumes the coroutine with a Result, so callers branch on success or
        // failure instead of catching exceptions.
        request(ResultCallback { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    ApiLogger.log(tag, startTime, RequestStatus.SucceedStatus, null, null)
                    continuation.resume(Result.success(result.value))
                }
                is AdaptyResult.Error -> {
                    ApiLogger.log(tag, startTime, RequestStatus.FailedStatus, result.error.message, null)
                    // The activity finishes before the coroutine resumes, so callers only need to
                    // return on failure.
                    finish()
                    continuation.resume(Result.failure(result.error))
                }
            }
        })
    }

    /**
     * Each request has its own log tag, so the three loading steps show up separately in
     * ApiLogger.
     */
    private suspend fun getPaywall(placementId: String, locale: String): Result<AdaptyPaywall> =
        awaitAdaptyResult("adapty-paywall") { callback ->
            Adapty.getPaywall(placementId, locale, callback = callback)
        }

    private suspend fun getPaywallProducts(paywall: AdaptyPaywall): Result<List<AdaptyPaywallProduct>> =
        awaitAdaptyResult("adapty-products") { callback ->
            Adapty.getPaywallProducts(paywall, callback)
        }

    private suspend fun getViewConfiguration(paywall: AdaptyPaywall): Result<AdaptyUI.LocalizedViewConfiguration> =
        awaitAdaptyResult("adapty-view-config") { callback ->
            AdaptyUI.getViewConfiguration(paywall, callback = callback)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog.show()

        paywallView = AdaptyPaywallView(this)
        paywallView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        paywallView.setBackgroundColor(Color.TRANSPARENT)

        container = FrameLayout(this)
        container.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val scenario = intent.extras?.getSerializable("scenario") as? BannerScenario
        // Throws IllegalArgumentException if the extra is missing or not a BannerScenario;
        // otherwise the scenario's name serves as the placement id.
        val placementId = requireNotNull(scenario?.name)
        setContentView(container)

        // Maps locales to paywall language codes: zh with TW becomes "zh-hant", and the legacy
        // "in" becomes "id". Any other code, such as "en", passes through unchanged.
        var language = resources.configuration.locale.language
        val country = resources.configuration.locale.country
        if (language == "zh" && country == "TW") {
            // 繁体中文
            language = "zh-hant"
        } else if (language == "in") {
            // 印尼语
            language = "id"
        }
        // Runs on the lifecycle scope, so the chain is cancelled if the activity is destroyed
        // mid-load. A failed step returns early and leaves the container empty, while
        // awaitAdaptyResult has already called finish.
        lifecycleScope.launch(Dispatchers.Main) {
            val paywall = getPaywall(placementId, language).getOrElse { return@launch }
            val paywallProducts = getPaywallProducts(paywall).getOrElse { return@launch }
            // Products are stored before the view configuration is requested, so a later close
            // event can list them.
            products = paywallProducts
            val viewConfiguration = getViewConfiguration(paywall).getOrElse { return@launch }
            paywallView.showPaywall(viewConfiguration, paywallProducts, eventListener)
            // The view is added only after showPaywall, so nothing is attached until all three
            // requests succeed.
            container.addView(paywallView)
        }
        ScreenSetup.setup(this, ScreenMode.Paywall)

        // 拦截后退按钮
        onBackPressedDispatcher.addCallback(this, backCallback)

        // 订阅状态变为已订阅时关闭页面
        SubscriptionState.subscribed.observe(this, Observer(ReadyDelayedFinisher(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers every path that finishes before onPaywallShown dismisses the dialog.
        loadingDialog.dismissSafely()
    }

    /**
     * Enabled from construction, and its empty handler consumes back presses until Close disables
     * it.
     */
    private class BackPressBlocker : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 后退按钮不做处理
        }
    }

    /**
     * Reacts only to true when this page made no purchase, such as a subscription confirmed
     * elsewhere. It finishes 900 ms later through the decor view's queue.
     */
    private class ReadyDelayedFinisher(private val activity: AdaptySubscribeActivity) : (Boolean) -> Unit {

        override fun invoke(ready: Boolean) {
            if (ready && !activity.purchased) {
                // 已订阅且不是在本页购买时，延迟关闭页面
                activity.window.decorView.postDelayed({ activity.finish() }, 900)
            }
        }
    }
}
