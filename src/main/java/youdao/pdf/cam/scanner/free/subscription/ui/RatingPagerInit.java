/*
 * Sets up a ViewPager2 as a rating carousel that advances on its own. It adds margins and a
 * RatingPagerAdapter, turns off overscroll, and links a RatingAdvanceRunnable to a
 * RatingAutoScrollCallback registered for page changes. Attach-state listeners then tie the
 * runnable and the callback to the pager's window lifetime: a detach listener if the pager is
 * already attached, otherwise an attach listener.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.paywall.PagerAttachListener;
import app.paywall.PagerDetachListener;
import app.utils.ViewUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;



public final class RatingPagerInit extends Lambda implements Function1 {
	public static final RatingPagerInit INSTANCE = new RatingPagerInit();

	public RatingPagerInit() { super(1); }

	@Override
	public Object invoke(Object o) {
		final ViewPager2 pager = (ViewPager2) o;
		Intrinsics.checkNotNullParameter(pager, "$this$viewPager2");
		ViewUtils.setMarginsCompat(pager,
				ViewUtils.dpToPx(42),
				ViewUtils.dpToPx(24),
				ViewUtils.dpToPx(42), 0, 8);
		final RatingPagerAdapter adapter = new RatingPagerAdapter();
		pager.setAdapter(adapter);
		// Child 0 of a ViewPager2 is its internal RecyclerView, which is where the overscroll
		// effect is drawn, so the mode is set on that child.
		pager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The callback holds the runnable and both hold the same pager, so the runnable must exist
		// before the callback is built and registered.
		final RatingAdvanceRunnable task = new RatingAdvanceRunnable(pager, adapter);
		final RatingAutoScrollCallback callback =
				new RatingAutoScrollCallback(pager, task);
		pager.registerOnPageChangeCallback(callback);
		if (ViewCompat.isAttachedToWindow(pager)) {
			if (!ViewCompat.isAttachedToWindow(pager)) {
				pager.removeCallbacks(task);
				pager.unregisterOnPageChangeCallback(callback);
			} else {
				pager.addOnAttachStateChangeListener(new PagerDetachListener(pager, pager, task, callback));
			}
		} else {
			// A pager that is not yet in a window gets an attach listener holding the same
			// runnable and callback, so setup can finish once it is attached.
			pager.addOnAttachStateChangeListener(new PagerAttachListener(pager, pager, task, callback));
		}
		return Unit.INSTANCE;
	}
}
