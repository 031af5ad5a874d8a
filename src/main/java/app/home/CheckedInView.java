package app.home;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The main content after the check-in: a page area that swaps one page in at a time.
 */
public final class CheckedInView extends LinearLayout {
    public final SwappableContentLayout pages;

    public CheckedInView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        this.pages = new SwappableContentLayout(context);
        this.addView(this.pages, new LinearLayout.LayoutParams(-1, 0, 1.0F));
    }
}
