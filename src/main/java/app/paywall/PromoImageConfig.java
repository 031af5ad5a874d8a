/*
 * A stateless, shared function object that sets a fixed image resource on the ImageView passed to
 * it. PromoLayout passes INSTANCE to TextViewFactory when creating its promo image.
 */
package app.paywall;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PromoImageConfig
extends Lambda
implements Function1 {
    public static final PromoImageConfig INSTANCE = new PromoImageConfig();

    public PromoImageConfig() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        ImageView imageView = (ImageView) object;
        Intrinsics.checkNotNullParameter(imageView, "$this$imageView");
        imageView.setImageResource(2131231234);
        return Unit.INSTANCE;
    }
}
