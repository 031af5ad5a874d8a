/*
 * Styles WelcomeLayout's start button: it sets the text, 47dp side margins, a 72dp margin and
 * rounded corners, then binds the click to WelcomeStartClickAction. Unlike the other initialisers
 * it captures the layout and a context, so each WelcomeLayout creates its own instance.
 */
package app.home;

import android.content.Context;

import com.google.android.material.button.MaterialButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

public final class StartButtonInit extends Lambda implements Function1 {
    public final WelcomeLayout welcomeLayout;
    public final Context context;

    public StartButtonInit(WelcomeLayout welcomeLayout, Context context) {
        super(1);
        this.welcomeLayout = welcomeLayout;
        this.context = context;
    }

    @Override
    public final Object invoke(Object object) {
        MaterialButton materialButton = (MaterialButton) object;
        Intrinsics.checkNotNullParameter(materialButton, "$this$materialButton");
        materialButton.setText(2131886346);
        Integer sideMargin = 47;
        ViewUtils.setMarginsCompat(materialButton, ViewUtils.dpToPx(sideMargin), 0, ViewUtils.dpToPx(sideMargin), ViewUtils.dpToPx(72), 2);
        // 27dp is half the 54dp height WelcomeLayout gives this button, so both ends are fully
        // round.
        materialButton.setCornerRadius(ViewUtils.dpToPx(27));
        ViewClickBinder.bind(materialButton, new WelcomeStartClickAction(this.welcomeLayout, this.context));
        return Unit.INSTANCE;
    }
}
