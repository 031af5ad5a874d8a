package youdao.pdf.cam.scanner.free.subscription.ui;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Drives auto-scroll: each selected page schedules the runner again after 3 seconds, and a drag
 * cancels it.
 */
public final class VipGuideDLayout$ratingPager$1$callback$1 extends ViewPager2.OnPageChangeCallback {

    public VipGuideDLayout$ratingPager$1$callback$1(ViewPager2 pager, Runnable runner) {
        this.$this_viewPager2 = pager;
        this.$runner = runner;
    }

    public void onPageScrollStateChanged(int state) {
        // stop auto-scrolling once the user starts dragging
        if (state == 1) {
            this.$this_viewPager2.removeCallbacks(this.$runner);
        }

    }

    public void onPageSelected(int position) {
        // The runner is queued again on every selection, so auto-scroll continues until a drag
        // stops it.
        this.$this_viewPager2.postDelayed(this.$runner, 3000L);
    }

    public final ViewPager2 $this_viewPager2;
    public final Runnable $runner;
}
