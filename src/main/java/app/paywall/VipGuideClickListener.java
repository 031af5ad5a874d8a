/*
 * Click callback that opens VipGuideActivity for the batch banner scenario. On invoke it checks
 * BannerScenario.BatchBanner.canShow() and a non-null context, and only when both pass does it
 * start the activity with the scenario under the "scenario" extra; otherwise the click does
 * nothing. The click argument itself is ignored.
 */
package app.paywall;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import vip.BannerScenario;
import vip.VipManager;

import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

public final class VipGuideClickListener extends Lambda implements Function1 {

    public final Context context;

    public VipGuideClickListener(Context context) {
        super(1);
        this.context = context;
    }

    @Override 
    public final Object invoke(Object obj) {
        // Reading the field makes sure VipManager is initialized.
        MutableLiveData<Boolean> vipLiveData = VipManager.vipLiveData;
        Context context = this.context;
        BannerScenario scenario = BannerScenario.BatchBanner;
        if (scenario.canShow() && context != null) {
            Intent intent = new Intent(context, VipGuideActivity.class);
            intent.putExtra("scenario", scenario);
            context.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
