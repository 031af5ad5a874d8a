package youdao.pdf.cam.scanner.free.subscription.ui;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The rating carousel's auto-advance.
 */
public final class RatingAdvanceRunnable implements Runnable {
    private final ViewPager2 subject;
    private final RatingPagerAdapter argument;

    public RatingAdvanceRunnable(ViewPager2 pager, RatingPagerAdapter adapter) {
        this.subject = pager;
        this.argument = adapter;
    }

    @Override
    public final void run() {
        ViewPager2 viewPager2 = (ViewPager2) this.subject;
        RatingPagerAdapter ratingPagerAdapter = (RatingPagerAdapter) this.argument;
        // Moves forward one page with animation and wraps to the first page after the
        // last. For example, with 3 items, page 2 goes to 0. An item count of 0 throws
        // ArithmeticException.
        viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % ratingPagerAdapter.getItemCount(), true);
    }
}
