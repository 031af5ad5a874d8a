package app.utils;

import android.view.View;

/**
 * Asks for the window insets once the view is attached, then removes itself.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(View view) {
        // The listener is removed first, so insets are requested only on the first attach.
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
