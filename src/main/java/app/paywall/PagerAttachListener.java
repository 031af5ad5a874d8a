/*
 * Waits for a view to reach a window, then ties the cleanup of a pager's pending runnable and
 * page-change callback to the pager leaving its window. On its first attach event the listener
 * removes itself, so it acts only once. If the pager is already off-window by then, it cleans up
 * at once. Otherwise it registers a PagerDetachListener on the pager, carrying the same runnable
 * and callback, which does the cleanup later.
 */
package app.paywall;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import youdao.pdf.cam.scanner.free.subscription.ui.RatingAdvanceRunnable;

import org.jetbrains.annotations.NotNull;

import youdao.pdf.cam.scanner.free.subscription.ui.RatingAutoScrollCallback;

public final class PagerAttachListener implements View.OnAttachStateChangeListener {
    public final View attachedView;
    public final ViewPager2 pager;
    public final Runnable pendingRunnable;
    public final RatingAutoScrollCallback pageCallback;

    public PagerAttachListener(View view, ViewPager2 viewPager, RatingAdvanceRunnable runnable, RatingAutoScrollCallback callback) {
        this.attachedView = view;
        this.pager = viewPager;
        this.pendingRunnable = runnable;
        this.pageCallback = callback;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(@NotNull View view) {
        // Unregisters from the stored view rather than the callback argument; without this, every
        // later attach would repeat the check and stack another detach listener on the pager.
        this.attachedView.removeOnAttachStateChangeListener(this);
        View pagerView = this.pager;
        if (!ViewCompat.isAttachedToWindow(pagerView)) {
            this.pager.removeCallbacks(this.pendingRunnable);
            this.pager.unregisterOnPageChangeCallback(this.pageCallback);
            return;
        }
        pagerView.addOnAttachStateChangeListener(new PagerDetachListener(pagerView, this.pager, this.pendingRunnable, this.pageCallback));
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(@NotNull View view) {
    }
}
