package youdao.pdf.cam.scanner.free.subscription

import android.os.Bundle
import app.kotlin.util.ServiceFactory
import app.paywall.BaseBannerView
import app.paywall.PaywallView
import app.paywall.VipGuideView
import app.utils.ServerSettings
import billing.GoogleApi
import billing.parseFreeTrialDays
import billing.parsePeriodIndex
import com.android.billingclient.api.SkuDetails
import vip.BannerScenario
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.subscription.ui.SubscriptionPlanView
import youdao.pdf.cam.scanner.free.subscription.ui.VipGuideCLayout
import youdao.pdf.cam.scanner.free.subscription.ui.VipGuideELayout

/**
 * The VIP guide: one of the five paywall views for the scenario (TEST_A..E pick theirs, every
 * other scenario gets A), filled with the scenario's products.
 */
class VipGuideActivity : SubscribeActivity() {
    /**
     * Lazy, so the service is built on first use, once the activity can serve as a context.
     */
    override val api: GoogleApi by lazy { ServiceFactory.create(GoogleApi::class.java, ServerSettings.baseUrl(this)) }

    lateinit var banner: BaseBannerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        banner = when (scenario) {
            BannerScenario.TEST_B -> PaywallView(this, null)
            BannerScenario.TEST_C -> VipGuideCLayout(this)
            BannerScenario.TEST_D -> SubscriptionPlanView(this)
            BannerScenario.TEST_E -> VipGuideELayout(this)
            else -> VipGuideView(this, null)
        }
        setContentView(banner)
        banner.btnClose?.setOnClickListener { finish() }
        banner.tvRestore?.setOnClickListener {
            // Disabled against repeated taps while a restore runs; collapseWaiting enables it
            // again.
            it.isEnabled = false
            restore()
        }
        for (button in listOf(banner.btnTryFree, banner.btnConfirm, banner.btnSubscribe)) {
            // All three buttons buy the chosen product, or the first one if none is chosen.
            button?.setOnClickListener { purchase(banner.currentSku ?: banner.firstSku) }
        }
    }

    override fun handleSkuDetailsResponse(details: List<SkuDetails>?) {
        super.handleSkuDetailsResponse(details)
        // A null or empty list changes nothing. The first product fills the rule text and the
        // price.
        details?.getOrNull(0)?.let {
            banner.handleFirstSku(it)
            // Views A and B give no rule span of their own: their placeholder rule text (and B's
            // subscribe button) are filled here from the first product.
            banner.tvRule?.text = banner.getRuleSpan(it) ?: getString(R.string.vip_rule, it.freeTrialPeriod.parseFreeTrialDays().toString(),
                it.price, resources.getStringArray(R.array.sku_period)[it.subscriptionPeriod.parsePeriodIndex()])
            (banner as? PaywallView)?.btnSubscribe?.text = getString(R.string.vip_subscribe, " ", it.price)
        }
        // The second product is handed on only when there is one.
        details?.getOrNull(1)?.let { banner.handleSecondSku(it) }
    }

    override fun collapseWaiting() {
        banner.tvRestore?.isEnabled = true
    }
}
