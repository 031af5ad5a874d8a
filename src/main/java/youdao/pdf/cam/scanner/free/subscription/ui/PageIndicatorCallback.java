/*
 * Pager callback that asks the page indicator view to redraw whenever ViewPager2 reports a newly
 * selected page.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import androidx.viewpager2.widget.ViewPager2;

import app.paywall.PageIndicatorView;

public final class PageIndicatorCallback
        extends ViewPager2.OnPageChangeCallback {

    public PageIndicatorCallback(PageIndicatorView indicator) {
        this.indicator = indicator;
    }


    /**
     * The position is not passed on; the indicator is only invalidated.
     */
    public void onPageSelected(int position) {
        indicator.invalidate();
    }

    public final PageIndicatorView indicator;
}
