/*
 * Cancels a pager's pending runnable and unregisters its page-change callback the first time the
 * watched view leaves its window. PagerAttachListener creates it with the pager itself as the
 * watched view. Attach events are ignored; on detach the listener removes itself before cleaning
 * up, so the cleanup runs once.
 */
package app.paywall;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import org.jetbrains.annotations.NotNull;

import youdao.pdf.cam.scanner.free.subscription.ui.RatingAutoScrollCallback;

public final class PagerDetachListener implements View.OnAttachStateChangeListener {
    public final View attachedView;
    public final ViewPager2 pager;
    public final Runnable pendingRunnable;
    public final RatingAutoScrollCallback pageCallback;

    public PagerDetachListener(View view, ViewPager2 viewPager, Runnable runnable, RatingAutoScrollCallback callback) {
        this.attachedView = view;
        this.pager = viewPager;
        this.pendingRunnable = runnable;
        this.pageCallback = callback;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(@NotNull View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(@NotNull View view) {
        this.attachedView.removeOnAttachStateChangeListener(this);
        this.pager.removeCallbacks(this.pendingRunnable);
        this.pager.unregisterOnPageChangeCallback(this.pageCallback);
    }
}
