/*
 * Shows the privacy policy and the terms of use as two WebViews under a header image and two tab
 * labels, with one page visible at a time. privacySelected decides which page starts visible.
 * After that, selectTab swaps the tab fonts and the WebView visibility when a tab is clicked.
 * onMeasure sizes the tabs first so that the rounded divider behind them can take their combined
 * width. onLayout places the tabs on that divider at the header's bottom edge and lays out only
 * the visible WebView below the header.
 */
package app.about;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import media.TextViewFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;


import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

public final class LegalView extends ViewGroup {
    /**
     * Only read while the WebViews are built, to pick the page that starts visible; selectTab does
     * not update it.
     */
    public boolean privacySelected = true;
    @NotNull
    public final AppCompatImageView headerView = TextViewFactory.createImageView(this, 0, 0, HeaderImageStyle.instance, 7);
    @NotNull
    public final View divider;
    @NotNull
    public final AppCompatTextView privacyTab;
    @NotNull
    public final AppCompatTextView termsTab;
    @NotNull
    public final WebView privacyWebView;
    @NotNull
    public final WebView termsWebView;

    public LegalView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // The divider is a 36dp tall box behind the two 36dp tabs and is styled by ViewStyle; its
        // wrap-content width is replaced in onMeasure by the tabs' total width.
        int height = ViewUtils.dpToPx(36);
        ViewStyle block = ViewStyle.instance;
        Intrinsics.checkNotNullParameter(block, "block");
        View view = new View(getContext());
        view.setLayoutParams(new MarginLayoutParams(-2, height));
        block.invoke(view);
        addView(view);
        this.divider = view;
        this.privacyTab = TextViewFactory.createTextView(this, -2, ViewUtils.dpToPx(36), PrivacyTabStyle.instance, 4);
        this.termsTab = TextViewFactory.createTextView(this, -2, ViewUtils.dpToPx(36), TermsTabStyle.instance, 4);
        this.privacyWebView = TextViewFactory.createWebView(this, new Function1<WebView, Unit>() {
            @Override
            public Unit invoke(WebView view) {
                Intrinsics.checkNotNullParameter(view, "$this$webView");
                LegalView legalView = LegalView.this;
                WebSettings settings = view.getSettings();
                Intrinsics.checkNotNullExpressionValue(settings, "settings");
                LegalView.applyWebSettings(legalView, settings);
                view.loadUrl("https://cdn.example/inter-web/scanner/privacy.html");
                // 1 is the top scroll indicator only; 0 is VISIBLE and 8 is GONE, and the terms
                // page below uses the opposite test, so exactly one of the two starts shown.
                ViewCompat.setScrollIndicators(view, 1);
                view.setVisibility(LegalView.this.privacySelected ? 0 : 8);
                return Unit.INSTANCE;
            }
        });
        this.termsWebView = TextViewFactory.createWebView(this, new Function1<WebView, Unit>() {
            @Override
            public Unit invoke(WebView view) {
                Intrinsics.checkNotNullParameter(view, "$this$webView");
                LegalView legalView = LegalView.this;
                WebSettings settings = view.getSettings();
                Intrinsics.checkNotNullExpressionValue(settings, "settings");
                LegalView.applyWebSettings(legalView, settings);
                view.loadUrl("https://docs.example/cloudfront/inter-web/scanner/terms.html");
                ViewCompat.setScrollIndicators(view, 1);
                view.setVisibility(LegalView.this.privacySelected ? 8 : 0);
                return Unit.INSTANCE;
            }
        });
        ViewClickBinder.bind(this.privacyTab, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                LegalView.this.selectTab(true);
                return Unit.INSTANCE;
            }
        });
        ViewClickBinder.bind(this.termsTab, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                Intrinsics.checkNotNullParameter(view, "it");
                LegalView.this.selectTab(false);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Static bridge that lets the anonymous WebView builders apply the shared settings; both
     * WebViews go through it.
     */
    public static final void applyWebSettings(LegalView legalView, WebSettings settings) {
        legalView.setupWebSettings(settings);
    }

    private final void setupWebSettings(WebSettings settings) {
        // Cache mode 2 is LOAD_NO_CACHE, so each load goes to the network; the user agent then
        // gets " Scanner#" and a fixed number appended to the default string.
        settings.setCacheMode(2);
        String userAgent = settings.getUserAgentString();
        String fullUserAgent = userAgent + " Scanner#" + "2023033001";
        settings.setUserAgentString(fullUserAgent);
        settings.setBuiltInZoomControls(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setDatabaseEnabled(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
    }

    /**
     * True shows the privacy page and false the terms page; the two font resources swap between
     * the tabs. The hidden WebView is set GONE, which onLayout checks to choose which one to
     * place.
     */
    public final void selectTab(boolean select) {
        ViewUtils.setFontCompat(this.privacyTab, select ? 2131296261 : 2131296260);
        ViewUtils.setFontCompat(this.termsTab, select ? 2131296260 : 2131296261);
        this.privacyWebView.setVisibility(select ? 0 : 8);
        this.termsWebView.setVisibility(select ? 8 : 0);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View header = headerView;
        LayoutParams params = header.getLayoutParams();
        int start = (params instanceof MarginLayoutParams) ? ((MarginLayoutParams) params).leftMargin : 0;
        LayoutParams params2 = header.getLayoutParams();
        // 8388611 is Gravity.START; the header is placed at its own left and top margins.
        ViewUtils.layoutAligned(header, start, (params2 instanceof MarginLayoutParams) ? ((MarginLayoutParams) params2).topMargin : 0, 8388611);
        int top = headerView.getTop();
        // Bottom-aligns the divider with the header. A header at top 0 with measured height 120
        // and a 36 px divider gives 84, and both tabs share that top so they sit on the divider.
        int aligned = (top + ViewUtils.measuredHeight(headerView)) - ViewUtils.measuredHeight(divider);
        // The divider starts at the header's measured width, the privacy tab starts at the
        // divider's left, and the terms tab follows directly after it.
        ViewUtils.layoutAligned(divider, ViewUtils.measuredWidth(headerView), aligned, 1);
        ViewUtils.layoutAligned(privacyTab, divider.getLeft(), aligned);
        ViewUtils.layoutAligned(termsTab, privacyTab.getRight(), aligned);
        // 0 is View.VISIBLE; only the visible WebView is placed, directly under the header.
        if (privacyWebView.getVisibility() == 0) {
            ViewUtils.layoutAligned(privacyWebView, 0, headerView.getBottom());
        } else {
            ViewUtils.layoutAligned(termsWebView, 0, headerView.getBottom());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        measureChild(privacyTab, widthMeasureSpec, heightMeasureSpec);
        measureChild(termsTab, widthMeasureSpec, heightMeasureSpec);
        View background = this.divider;
        int tabsWidth = ViewUtils.measuredWidth(privacyTab) + ViewUtils.measuredWidth(termsTab);
        // 1073741824 is MeasureSpec.EXACTLY, so the divider is forced to the sum of both tab
        // widths: tabs of 90 and 110 px give a 200 px divider. Both tabs must be measured before
        // this line.
        measureChild(background, View.MeasureSpec.makeMeasureSpec(tabsWidth, 1073741824), heightMeasureSpec);
        // Both WebViews get the header's height and vertical margins as used height, so they end at
        // the bottom of this view.
        measureChildWithMargins(privacyWebView, widthMeasureSpec, 0, heightMeasureSpec, ViewUtils.getMeasuredHeightWithMargins(headerView));
        measureChildWithMargins(termsWebView, widthMeasureSpec, 0, heightMeasureSpec, ViewUtils.getMeasuredHeightWithMargins(headerView));
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
