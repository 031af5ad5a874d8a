/*
 * Sets the drawable on WelcomeLayout's full-screen background image and scales it with
 * CENTER_CROP. It holds no state, so one shared instance serves every layout.
 */
package app.home;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CenterCropImageInit extends Lambda implements Function1 {
    public static final CenterCropImageInit instance = new CenterCropImageInit();

    public CenterCropImageInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        ImageView imageView = (ImageView) object;
        Intrinsics.checkNotNullParameter(imageView, "$this$imageView");
        imageView.setImageResource(2131231089);
        // CENTER_CROP keeps the aspect ratio, fills the whole match-parent area and trims whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return Unit.INSTANCE;
    }
}
