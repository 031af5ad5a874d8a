package youdao.pdf.cam.scanner.free.subscription.ui;

import androidx.viewpager2.widget.ViewPager2;

import app.paywall.PageIndicatorView;

/**
 * Redraws the page indicator each time a page is selected, so it shows the current page.
 */
public final class ViewPagerIndicator$attach$1
        extends ViewPager2.OnPageChangeCallback {

    public ViewPagerIndicator$attach$1(PageIndicatorView indicator) {
        this.this$0 = indicator;
    }


    public void onPageSelected(int position) {
        this$0.invalidate();
    }

    public final PageIndicatorView this$0;
}
