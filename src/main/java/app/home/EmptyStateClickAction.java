/*
 * Click handler in Kotlin function form that starts the camera screen from the stored context. The
 * clicked view it receives is only null-checked and otherwise unused.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.scan.CameraActivity;

/**
 * The empty home list's button: opens the camera to scan a first document.
 */
public final class EmptyStateClickAction extends Lambda implements Function1 {
    public final Context context;

    public EmptyStateClickAction(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public final Object invoke(Object object) {
        // Throws if the click passes a null view, as a Kotlin non-null parameter would.
        Intrinsics.checkNotNullParameter((View) object, "it");
        this.context.startActivity(new Intent(this.context, CameraActivity.class));
        // Function1 callers expect a value, so Unit is returned.
        return Unit.INSTANCE;
    }
}
