package vip

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import config.ConfigStore
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity

/**
 * The places that open the VIP guide (extra "scenario"). TEST_A..E come from the debug screen and
 * pick the paywall view of that letter.
 */
enum class BannerScenario {
    /**
     * The names are matched against the config's scenario list and also sent to analytics, so
     * renaming one changes both.
     */
    HomeTopIcon, MoreBanner, BatchBanner, Share, OCR, BatchSave, BatchAccess, Erase,
    /**
     * Test scenarios open the paywall only when the config lists them, like the others.
     */
    TEST_A, TEST_B, TEST_C, TEST_D, TEST_E;

    fun analyticsName() = name

    /** The products this scenario offers, from the app's config. */
    fun period() = SkuPeriod(
        ConfigStore.getInstance().getString("firebase_scanner_subs_period"),
        ConfigStore.getInstance().getString("firebase_scanner_subs_skus").split(',').filter { it.isNotBlank() }
    )

    /** Whether the config lets this scenario open the paywall. */
    fun canShow() = name in ConfigStore.getInstance().getString("firebase_scanner_subs_scenarios").split(',')

    fun onBannerClick(context: Context, launcher: ActivityResultLauncher<Intent>) {
        // Nothing happens when the config does not list this scenario; any result comes back
        // through the launcher's callback.
        if (canShow()) launcher.launch(Intent(context, VipGuideActivity::class.java).putExtra("scenario", this))
    }
}

/** A scenario's products: the analytics code of the offer and its SKU ids, in display order. */
class SkuPeriod(private val code: String, val skuIds: List<String>) {
    fun code() = code
}
