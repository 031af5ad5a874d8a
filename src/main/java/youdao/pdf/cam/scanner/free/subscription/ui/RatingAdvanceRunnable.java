/*
 * Advances the rating pager one page with smooth scrolling each time it runs.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The rating carousel's auto-advance.
 */
public final class RatingAdvanceRunnable implements Runnable {
    private final ViewPager2 pager;
    private final RatingPagerAdapter adapter;

    public RatingAdvanceRunnable(ViewPager2 pager, RatingPagerAdapter adapter) {
        this.pager = pager;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Wraps with modulo: with three items, item 2 goes to (2 + 1) % 3 = 0.
        pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getItemCount(), true);
    }
}
