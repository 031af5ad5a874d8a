/*
 * Click handler for exporting OCR text as a .txt file. It logs an analytics event and then
 * branches on VIP status. For a VIP user it starts ExportTxtCoroutine in the OCR layout's view
 * model scope. Other users are sent to the VIP guide screen when the OCR banner scenario allows
 * it.
 */
package app.coloredit;

import android.content.Context;

import androidx.lifecycle.ViewModelKt;

import analytics.Analytics;
import app.scan.BottomActionBar;
import vip.BannerScenario;
import vip.VipManager;

import android.content.Intent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/**
 * Holds the context, OCR layout and action bar, and passes all three to the coroutine that does
 * the export.
 */
public final class ExportTxtClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final OcrContentLayout ocrLayout;
    public final Context context;
    public final BottomActionBar ocrHolder;

    public ExportTxtClickListener(Context context, OcrContentLayout ocrLayout, BottomActionBar ocrHolder) {
        super(1);
        this.ocrLayout = ocrLayout;
        this.context = context;
        this.ocrHolder = ocrHolder;
    }

    @Override
    public final Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        Analytics.logEvent("text_singleocr_result_export_txt", null, null, null, 30);
        // Using the view model's scope ties the export job to that view model: clearing the view
        // model cancels a pending export.
        if (VipManager.isVip()) {
            // The file is written on the IO dispatcher.
            BuildersKt.launch(ViewModelKt.getViewModelScope(OcrContentLayout.viewModelOf(this.ocrLayout)), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ExportTxtCoroutine(this.context, this.ocrLayout, this.ocrHolder, null));
        } else {
            Context context = this.context;
            BannerScenario scenario = BannerScenario.OCR;
            // A null context or a scenario that cannot show leaves the click with no visible
            // effect.
            if (scenario.canShow() && context != null) {
                Intent intent = new Intent(context, VipGuideActivity.class);
                intent.putExtra("scenario", scenario);
                context.startActivity(intent);
            }
        }
        return Unit.INSTANCE;
    }

}
