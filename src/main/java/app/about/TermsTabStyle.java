/*
 * Styles the terms tab label of the legal screen with its text, 16dp horizontal padding, 14sp
 * text, centred gravity (17 is Gravity.CENTER) and a font resource, through one shared static
 * instance.
 */
package app.about;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class TermsTabStyle extends Lambda<Unit> implements Function1<TextView, Unit> {
    public static final TermsTabStyle instance = new TermsTabStyle();

    public TermsTabStyle() {
        super(1);
    }

    @Override
    public Unit invoke(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        textView.setText(2131886523);
        textView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        textView.setTextSize(14.0f);
        textView.setGravity(17);
        // This is the font selectTab(true) gives the terms tab, so the first look equals privacy
        // being selected.
        ViewUtils.setFontCompat(textView, 2131296260);
        return Unit.INSTANCE;
    }
}
