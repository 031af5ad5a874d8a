/*
 * Starts the VIP guide activity from the given activity, passing the scenario as the "scenario"
 * extra.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import vip.BannerScenario;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/**
 * Opens the VIP guide for a scenario.
 */
public final class VipPageNavigator {
    public static void open(Activity activity, BannerScenario scenario) {
        activity.startActivity(new Intent(activity, VipGuideActivity.class).putExtra("scenario", scenario));
    }
}
