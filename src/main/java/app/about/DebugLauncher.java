/*
 * Handles taps on the about screen's overlay by starting DebugActivity with the stored context,
 * but only when the owning AboutView has been marked expanded.
 */
package app.about;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.test.DebugActivity;

public final class DebugLauncher extends Lambda<Unit> implements Function1<View, Unit> {

    /**
     * Read on every tap rather than copied, so a flag set after construction still takes effect.
     */
    public final AboutView aboutView;
    public final Context context;

    public DebugLauncher(AboutView aboutView, Context context) {
        super(1);
        this.aboutView = aboutView;
        this.context = context;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        // The debug screen only opens after the icon has been tapped once.
        if (aboutView.expanded) {
            Context context = this.context;
            context.startActivity(new Intent(context, DebugActivity.class));
        }
        return Unit.INSTANCE;
    }
}
