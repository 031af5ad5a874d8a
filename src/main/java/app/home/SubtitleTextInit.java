/*
 * Styles WelcomeLayout's subtitle as 32sp white text in the custom font, with a 2dp margin.
 * WelcomeLayout.onLayout subtracts the subtitle's bottom margin when placing it above the app
 * name, and one stateless instance is shared.
 */
package app.home;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class SubtitleTextInit extends Lambda implements Function1 {
    public static final SubtitleTextInit instance = new SubtitleTextInit();

    public SubtitleTextInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        TextView textView = (TextView) object;
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        ViewUtils.setMarginsCompat(textView, 0, 0, 0, ViewUtils.dpToPx(2), 7);
        textView.setText(2131886676);
        textView.setTextSize(32.0F);
        textView.setTextColor(-1);
        ViewUtils.setFontCompat(textView, 2131296261);
        return Unit.INSTANCE;
    }
}
