/*
 * Builds a vertical column: a page area that takes all the height above a 56dp bottom bar of three
 * equal-width tabs. Home and More clicks call showPage, which reuses cached page views and
 * recolours the tabs. The middle tab opens HomeFunctionDialog instead of switching pages. The
 * constructor shows the home page at once.
 */
package app.home;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;

import app.utils.ViewClickBinder;
import app.utils.ViewUtils;
import kotlin.Unit;
import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.home.ui.HomeFunctionDialog;
import youdao.pdf.cam.scanner.free.home.ui.HomeLayout;
import youdao.pdf.cam.scanner.free.more.ui.MoreLayout;

/**
 * The main content after the check-in: a page area showing the home page or the More page, and a
 * bottom bar to switch between them, with the scan entry in its middle.
 */
public final class CheckedInView extends LinearLayout {
    public final SwappableContentLayout pages;
    public final TextView homeTab;
    public final TextView scanTab;
    public final TextView moreTab;

    public CheckedInView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        this.pages = new SwappableContentLayout(context);
        // Zero height with weight 1 lets the page area fill whatever height the bar leaves.
        this.addView(this.pages, new LinearLayout.LayoutParams(-1, 0, 1.0F));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(-1);
        this.addView(bar, new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(56)));
        this.homeTab = addTab(bar, R.string.tab_home);
        this.scanTab = addTab(bar, R.string.tab_scan);
        this.moreTab = addTab(bar, R.string.more);
        ViewClickBinder.bind(this.homeTab, view -> showPage(HomeLayout.class));
        ViewClickBinder.bind(this.moreTab, view -> showPage(MoreLayout.class));
        // The scan tab never changes the page or the tab colours.
        ViewClickBinder.bind(this.scanTab, view -> {
            new HomeFunctionDialog(context).show();
            return Unit.INSTANCE;
        });
        showPage(HomeLayout.class);
    }

    private TextView addTab(LinearLayout bar, int textRes) {
        AppCompatTextView tab = new AppCompatTextView(this.getContext());
        tab.setText(textRes);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(14.0F);
        ViewUtils.setSelectableItemBackground(tab);
        bar.addView(tab, new LinearLayout.LayoutParams(0, -1, 1.0F));
        return tab;
    }

    /** Shows the page of that class, made once and then kept in the page area's cache. */
    public final Unit showPage(Class<? extends View> pageClass) {
        Map<Class<? extends View>, View> cache = this.pages.getLayoutCache();
        View page = cache.get(pageClass);
        if (page == null) {
            // Any class other than HomeLayout gets a MoreLayout. The cached instance keeps its
            // state across switches.
            page = pageClass == HomeLayout.class ? new HomeLayout(this.getContext(), null) : new MoreLayout(this.getContext(), null);
            cache.put(pageClass, page);
        }
        this.pages.setContent((android.view.ViewGroup) page);
        int accent = ViewUtils.getColorCompat(this, R.color.GN900);
        // The shown page's tab takes the accent colour and the other tab the fixed colour
        // 0xFF8A8F99. The scan tab always keeps the accent.
        this.homeTab.setTextColor(pageClass == HomeLayout.class ? accent : 0xFF8A8F99);
        this.moreTab.setTextColor(pageClass == MoreLayout.class ? accent : 0xFF8A8F99);
        this.scanTab.setTextColor(accent);
        // Returning Unit lets the click lambdas above return this call directly as their Kotlin
        // result.
        return Unit.INSTANCE;
    }
}
