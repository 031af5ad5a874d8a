/*
 * Click handler for the about screen's arrow icon that sets the owning AboutView's expanded flag
 * to true; repeated taps leave it true, and nothing shown clears it.
 */
package app.about;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetFlagOnClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final AboutView aboutView;

    public SetFlagOnClick(AboutView aboutView) {
        super(1);
        this.aboutView = aboutView;
    }

    @Override
    public Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        aboutView.expanded = true;
        return Unit.INSTANCE;
    }
}
