/*
 * Handles the start-button click. If the welcome layout's parent is a CheckInHomeView, it replaces
 * the welcome content with a new CheckInProgressView; otherwise it does nothing.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WelcomeStartClickAction extends Lambda implements Function1 {
    public final WelcomeLayout welcomeLayout;
    public final Context context;

    public WelcomeStartClickAction(WelcomeLayout welcomeLayout, Context context) {
        super(1);
        this.welcomeLayout = welcomeLayout;
        this.context = context;
    }

    @Override
    public final Object invoke(Object object) {
        Intrinsics.checkNotNullParameter((View) object, "it");
        ViewParent parent = this.welcomeLayout.getParent();
        SwappableContentLayout contentLayout;
        // Only a CheckInHomeView parent qualifies, not any other SwappableContentLayout.
        if (parent instanceof CheckInHomeView) {
            contentLayout = (CheckInHomeView) parent;
        } else {
            contentLayout = null;
        }
        if (contentLayout != null) {
            // The new view is not yet a child, so setContent removes every child, including this
            // welcome layout, before adding it.
            contentLayout.setContent(new CheckInProgressView(this.context));
        }
        return Unit.INSTANCE;
    }
}
