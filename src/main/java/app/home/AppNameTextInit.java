/*
 * Styles the app-name text view inside WelcomeLayout as 36sp white, underlined text showing the
 * app's name in a custom font. It is a one-argument Kotlin lambda that holds no state, so the one
 * static instance serves every WelcomeLayout, which passes it to TextViewFactory.createTextView.
 */
package app.home;

import android.graphics.Paint;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class AppNameTextInit extends Lambda implements Function1 {
    public static final AppNameTextInit instance = new AppNameTextInit();

    public AppNameTextInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        TextView textView = (TextView) object;
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        ViewUtils.setMarginsCompat(textView, 0, 0, 0, ViewUtils.dpToPx(18), 7);
        textView.setText(youdao.pdf.cam.scanner.free.R.string.app_name);
        textView.setTextSize(36.0F);
        // -1 is 0xFFFFFFFF, which is opaque white.
        textView.setTextColor(-1);
        // setFlags replaces all other paint flags, including
        // anti-aliasing.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ViewUtils.setFontCompat(textView, 2131296261);
        return Unit.INSTANCE;
    }
}
