/*
 * Handles a tap on the home pro icon as a plain (View) -> Unit function. When
 * BannerScenario.HomeTopIcon.canShow() allows it, it starts VipGuideActivity and passes the
 * scenario under the "scenario" extra.
 */
package youdao.pdf.cam.scanner.free.home.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import vip.BannerScenario
import vip.VipManager
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity

/**
 * Opens the VIP guide screen for the home top icon scenario when the scenario allows it.
 */
class HomeTopIconClickListener(private val context: Context?) : (View) -> Unit {
    override fun invoke(view: View) {
        val vipLiveData: MutableLiveData<Boolean> = VipManager.vipLiveData
        val scenario = BannerScenario.HomeTopIcon
        val canShow = scenario.canShow()

        // With a null context or a scenario that cannot show, the tap does nothing; the tapped
        // view itself is never read.
        if (canShow && context != null) {
            val intent = Intent(context, VipGuideActivity::class.java)
            intent.putExtra("scenario", scenario)
            context.startActivity(intent)
        }
    }
}
