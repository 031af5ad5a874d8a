/*
 * Bottom sheet dialog whose content is a HomeFunctionView; the view's dismiss callback closes the
 * dialog.
 */
package youdao.pdf.cam.scanner.free.home.ui;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.home.HomeFunctionView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import youdao.pdf.cam.scanner.free.R;

public final class HomeFunctionDialog extends BottomSheetDialog {

    public HomeFunctionDialog(@NotNull Context context) {
        super(context, R.style.BottomSheetDialog);
        HomeFunctionView view = new HomeFunctionView(context);
        view.setOnDismiss(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Returning Unit.INSTANCE satisfies the Kotlin Function0 return type.
                dismiss();
                return Unit.INSTANCE;
            }
        });
        setContentView(view);
    }

}
