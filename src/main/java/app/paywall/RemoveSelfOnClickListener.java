/*
 * Click callback that takes the given banner out of its parent; the click argument is ignored, and
 * when the parent is missing or not a ViewGroup nothing happens. It returns Unit to fit a
 * one-argument function type.
 */
package app.paywall;

import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemoveSelfOnClickListener extends Lambda implements Function1 {

    public final PromoBannerView banner;

    public RemoveSelfOnClickListener(PromoBannerView banner) {
        super(1);
        this.banner = banner;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewParent parent = banner.getParent();
        if (!(parent instanceof ViewGroup)) {
            parent = null;
        }
        ViewGroup viewGroup = (ViewGroup) parent;
        if (viewGroup != null) {
            viewGroup.removeView(banner);
        }
        return Unit.INSTANCE;
    }
}
