/*
 * A stateless, shared function object that gives the TextView passed to it 12sp text in a fixed
 * colour. PromoLayout passes INSTANCE to TextViewFactory when creating its footer text.
 */
package app.paywall;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PromoSubtitleConfig
extends Lambda
implements Function1 {
    public static final PromoSubtitleConfig INSTANCE = new PromoSubtitleConfig();

    public PromoSubtitleConfig() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        TextView textView = (TextView) object;
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        textView.setTextSize(12.0f);
        textView.setTextColor(-1);
        return Unit.INSTANCE;
    }
}
