/*
 * Picks the home check-in content once, at construction, from a stored flag. When attached, it
 * adjusts the window differently depending on which of the two content views is shown.
 */
package app.home;

import android.content.Context;
import android.view.View;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.utils.Logger;

public final class CheckInHomeView extends SwappableContentLayout {
    public CheckInHomeView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        MMKV instance = MMKV.defaultMMKV();
        // decodeBool returns false when the "app_check_in" key was never written, so a first run
        // shows WelcomeLayout.
        if (!instance.decodeBool("app_check_in")) {
            this.setContent(new WelcomeLayout(context));
        } else {
            this.setContent(new CheckedInView(context));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This check runs only when the view is attached, so a later setContent call does not run
        // it again.
        View child = this.getChildAt(0);
        if (child instanceof CheckedInView) {
            Logger.setTransparentWindow(this, 0, -1, false, false, false, false, false, false, 253);
        } else if (child instanceof WelcomeLayout) {
            Logger.setTransparentWindow(this, 0, 0, false, false, false, false, false, false, 195);
        }
    }
}
