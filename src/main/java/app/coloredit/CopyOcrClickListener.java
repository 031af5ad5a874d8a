/*
 * Click handler for copying recognised OCR text. It logs an analytics event and then branches on
 * VIP status. A VIP user gets the current OCR result put on the system clipboard as plain text,
 * followed by a success toast. Other users are sent to the VIP guide screen when the OCR banner
 * scenario allows it.
 */
package app.coloredit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import analytics.Analytics;
import app.scan.BottomActionBar;
import vip.BannerScenario;
import vip.VipManager;
import app.utils.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

/**
 * The clipboard and toast use the action bar's context, while the VIP guide uses the separately
 * passed context, which may be null.
 */
public final class CopyOcrClickListener extends Lambda<Unit> implements Function1<View, Unit> {
    public final BottomActionBar view;
    public final OcrContentLayout ocrLayout;
    public final Context context;

    public CopyOcrClickListener(Context context, OcrContentLayout ocrLayout, BottomActionBar view) {
        super(1);
        this.view = view;
        this.ocrLayout = ocrLayout;
        this.context = context;
    }

    @Override
    public final Unit invoke(View view) {
        // Throws if the click framework passes a null view.
        Intrinsics.checkNotNullParameter(view, "it");
        Analytics.logEvent("text_singleocr_result_copy", null, null, null, 30);
        if (VipManager.isVip()) {
            BottomActionBar bottomActionBar = this.view;
            String value = this.ocrLayout.getOcrResultView().getResult();
            // With no OCR result there is nothing to copy, so the click ends without feedback.
            if (value == null) {
                return Unit.INSTANCE;
            }
            // The service lookup is checked with instanceof rather than cast directly, so a
            // missing or unexpected service becomes null and the copy is skipped.
            Object systemService = bottomActionBar.getContext().getSystemService("clipboard");
            if (!(systemService instanceof ClipboardManager)) {
                systemService = null;
            }
            ClipboardManager clipboardManager = (ClipboardManager) systemService;
            if (clipboardManager != null) {
                // Any failure while setting the clip is swallowed; because the toast comes after
                // setPrimaryClip, a failed copy shows no success message.
                try {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("ocr", value));
                    Toast.makeText(bottomActionBar.getContext(), ViewUtils.getStringCompat(bottomActionBar, R.string.copy_success), Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        } else {
            Context context = this.context;
            BannerScenario scenario = BannerScenario.OCR;
            // Both conditions must hold: a null context or a scenario that cannot show means the
            // click does nothing beyond the analytics log.
            if (scenario.canShow() && context != null) {
                Intent intent = new Intent(context, VipGuideActivity.class);
                intent.putExtra("scenario", scenario);
                context.startActivity(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
