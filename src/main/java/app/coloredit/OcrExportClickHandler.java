/*
 * Click function for exporting the OCR result as a Word document. It logs an analytics event on
 * every click. VIP users then get an OcrWordExportJob launched in the OCR view model's scope,
 * while other users are sent to the VIP guide screen for the OCR scenario when that scenario may
 * be shown.
 */
package app.coloredit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelKt;

import analytics.Analytics;
import app.scan.BottomActionBar;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import vip.BannerScenario;
import vip.VipManager;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

public final class OcrExportClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
    public final OcrContentLayout layout;
    public final Context context;
    public final BottomActionBar actionBar;

    public OcrExportClickHandler(Context context, OcrContentLayout layout, BottomActionBar actionBar) {
        super(1);
        this.layout = layout;
        this.context = context;
        this.actionBar = actionBar;
    }

    @Override
    public final Unit invoke(View obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        // The event is logged before the VIP check, so it counts clicks from all users, including
        // those who only see the guide screen.
        Analytics.logEvent("text_singleocr_result_export_word", null, null, null, 30);
        if (VipManager.isVip()) {
            // The job runs in the view model's scope, so it is cancelled when that view model is
            // cleared.
            BuildersKt.launch(ViewModelKt.getViewModelScope(OcrContentLayout.viewModelOf(this.layout)), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new OcrWordExportJob(this.actionBar, this.layout, null));
        } else {
            Context context = this.context;
            BannerScenario bannerScenario = BannerScenario.OCR;
            // With the scenario not showable or a null context, a non-VIP click only logs the
            // event.
            if (bannerScenario.canShow() && context != null) {
                Intent intent = new Intent(context, VipGuideActivity.class);
                intent.putExtra("scenario", bannerScenario);
                context.startActivity(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
