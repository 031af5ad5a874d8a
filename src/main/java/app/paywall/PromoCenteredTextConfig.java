/*
 * A stateless, shared function object that styles the TextView passed to it: 4dp side padding,
 * 12sp text, a fixed colour and a fixed gravity. PromoLayout passes INSTANCE to TextViewFactory
 * when creating its title text.
 */
package app.paywall;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

public final class PromoCenteredTextConfig
extends Lambda
implements Function1 {
    public static final PromoCenteredTextConfig INSTANCE = new PromoCenteredTextConfig();

    public PromoCenteredTextConfig() {
        super(1);
    }

    @Override
    public final Object invoke(Object object) {
        // The argument must be a TextView; any other type fails the cast. Unit is returned because
        // callers only need the side effects.
        TextView textView = (TextView) object;
        Intrinsics.checkNotNullParameter(textView, "$this$textView");
        textView.setPadding(ViewUtils.dpToPx(4), 0, ViewUtils.dpToPx(4), 0);
        textView.setTextSize(12.0F);
        textView.setTextColor(-1);
        textView.setGravity(17);
        return Unit.INSTANCE;
    }
}
