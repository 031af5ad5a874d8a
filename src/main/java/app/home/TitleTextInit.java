/*
 * Styles WelcomeLayout's title as 20sp #FECE00 text in the custom font, centred, with a drawable
 * on each side and a 40dp margin. WelcomeLayout.onLayout subtracts the title's bottom margin when
 * placing it above the start button, and one stateless instance is reused.
 */
package app.home;

import android.graphics.Color;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class TitleTextInit extends Lambda implements Function1 {
    public static final TitleTextInit instance = new TitleTextInit();

    public TitleTextInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        TextView textView = (TextView) object;
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        ViewUtils.setMarginsCompat(textView, 0, 0, 0, ViewUtils.dpToPx(40), 7);
        textView.setText(2131886356);
        textView.setTextSize(20.0F);
        int textColor = Color.parseColor("#FECE00");
        textView.setTextColor(textColor);
        ViewUtils.setFontCompat(textView, 2131296261);
        textView.setGravity(17);
        textView.setCompoundDrawablesWithIntrinsicBounds(
            2131231185,
            0,
            2131231186,
            0
        );
        return Unit.INSTANCE;
    }
}
