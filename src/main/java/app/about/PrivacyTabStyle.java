/*
 * Styles the privacy tab label of the legal screen with its text, 16dp horizontal padding, 14sp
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

public final class PrivacyTabStyle extends Lambda<Unit> implements Function1<TextView, Unit> {
    public static final PrivacyTabStyle instance = new PrivacyTabStyle();

    public PrivacyTabStyle() {
        super(1);
    }

    @Override
    public Unit invoke(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        textView.setText(2131886475);
        textView.setPadding(ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16), 0);
        textView.setTextSize(14.0f);
        textView.setGravity(17);
        // This is the font selectTab(true) gives the privacy tab, so the tab's first look matches
        // privacySelected starting true.
        ViewUtils.setFontCompat(textView, 2131296261);
        return Unit.INSTANCE;
    }
}
