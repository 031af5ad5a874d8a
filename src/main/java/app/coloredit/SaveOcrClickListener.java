/*
 * Click handler for saving OCR text. It logs an analytics event and then branches on VIP status.
 * For a VIP user it stores the edited OCR result in the view model and then runs the layout's
 * confirm callback. Other users are sent to the VIP guide screen when the OCR banner scenario
 * allows it.
 */
package app.coloredit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import vip.BannerScenario;
import vip.VipManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

public final class SaveOcrClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final OcrContentLayout ocrLayout;
    public final Context context;

    public SaveOcrClickListener(OcrContentLayout ocrLayout, Context context) {
        super(1);
        this.ocrLayout = ocrLayout;
        this.context = context;
    }

    @Override
    public final Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        Analytics.logEvent("text_singleocr_result_save", null, null, null, 30);
        if (VipManager.isVip()) {
            // The text is stored before the callback runs, so whatever the confirm step does can
            // read the saved result.
            OcrContentLayout.viewModelOf(this.ocrLayout).bindEditText(this.ocrLayout.getOcrResultView().getResult());
            Function0<Unit> value = this.ocrLayout.onConfirmListener;
            // With no confirm listener set, the text is saved and nothing else happens.
            if (value != null) {
                value.invoke();
            }
        } else {
            Context context = this.context;
            BannerScenario scenario = BannerScenario.OCR;
            // A null context or a scenario that cannot show leaves the click with only the
            // analytics log.
            if (scenario.canShow() && context != null) {
                Intent intent = new Intent(context, VipGuideActivity.class);
                intent.putExtra("scenario", scenario);
                context.startActivity(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
