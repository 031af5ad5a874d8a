/*
 * Sets the logo drawable on WelcomeLayout's logo image and gives it a 40dp margin.
 * WelcomeLayout.onLayout subtracts the logo's bottom margin when stacking it above the subtitle,
 * and one stateless instance is shared.
 */
package app.home;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class LogoImageInit extends Lambda implements Function1 {
    public static final LogoImageInit instance = new LogoImageInit();

    public LogoImageInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        ImageView imageView = (ImageView) object;
        Intrinsics.checkNotNullParameter(imageView, "$this$imageView");
        ViewUtils.setMarginsCompat(imageView, 0, 0, 0, ViewUtils.dpToPx(40), 7);
        imageView.setImageResource(2131231090);
        return Unit.INSTANCE;
    }
}
