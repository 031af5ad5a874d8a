/*
 * Pager callback that posts the given runnable on the pager three seconds after each page
 * selection, and cancels the pending post when the user starts dragging.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import androidx.viewpager2.widget.ViewPager2;

public final class RatingAutoScrollCallback extends ViewPager2.OnPageChangeCallback {

    public RatingAutoScrollCallback(ViewPager2 pager, Runnable runner) {
        this.pager = pager;
        this.runner = runner;
    }

    public void onPageScrollStateChanged(int state) {
        // stop auto-scrolling once the user starts dragging
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            this.pager.removeCallbacks(this.runner);
        }

    }

    public void onPageSelected(int position) {
        // Nothing is removed before posting, so two selections within 3000 ms leave two pending
        // runs of the runnable.
        this.pager.postDelayed(this.runner, 3000L);
    }

    public final ViewPager2 pager;
    public final Runnable runner;
}
