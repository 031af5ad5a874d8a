package vip

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import billing.RestoreListener
import billing.getErrorMessage
import billing.isSuccess
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.tencent.mmkv.MMKV
import media.AppContextHolder

/**
 * Who is VIP: true only once Play Billing hands over a purchase of this app (a purchase that went
 * through the paywall's flow, or one found by restore). Nothing else sets it.
 */
object VipManager {
    @JvmField
    val vipLiveData = MutableLiveData(false)

    // Callers read a field first to make sure this has run: the state is read from Play Billing.
    init {
        // This runs once, when the object is first touched, and starts an asynchronous Billing
        // query; isVip stays false until that answers.
        reset()
    }

    @JvmStatic
    val isVip: Boolean
        get() = vipLiveData.value == true

    /** Reads the state again from Play Billing, as after a purchase went through. */
    @JvmStatic
    fun reset() = restorePurchases(null)

    /** Asks Play Billing for this account's subscriptions; a purchase found makes the user VIP. */
    @JvmStatic
    fun restorePurchases(callback: VipCallback?) {
        // Each call builds a new client, and its listener ignores purchase updates because this
        // only queries.
        val client = BillingClient.newBuilder(AppContextHolder.appContext).setListener { _, _ -> }
            .enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.isSuccess()) {
                    // Only subscriptions are queried, so one-time in-app products are never found
                    // here.
                    client.queryPurchasesAsync(BillingClient.SkuType.SUBS, RestoreListener(callback, client))
                } else {
                    // The failed client is ended so it is not left connected, and the callback
                    // gets the billing error.
                    client.endConnection()
                    callback?.onFailed(result.getErrorMessage())
                }
            }

            // There is no reconnect, so a dropped connection ends this attempt without a callback.
            override fun onBillingServiceDisconnected() {}
        })
    }

    @JvmStatic
    fun onPurchaseSuccess() {
        // This only ever sets true; nothing in this object clears VIP.
        if (Looper.myLooper() == Looper.getMainLooper()) vipLiveData.value = true else vipLiveData.postValue(true)
    }

    /** The debug screen's "VIP for n minutes": stores the expiry it shows, and grants nothing. */
    @JvmStatic
    fun grantDebugVip(minutes: Int) {
        // minutes * 60 stays an Int and 1000L makes the product a Long, so 30 minutes adds
        // 1,800,000 ms.
        MMKV.defaultMMKV().putLong("debug_vip", System.currentTimeMillis() + minutes * 60 * 1000L)
    }
}
