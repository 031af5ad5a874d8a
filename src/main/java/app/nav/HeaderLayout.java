/*
 * Builds a header bar with a back icon at the start and a two-line underlined title after it, plus
 * optional share, delete and PDF icons and a centred page counter. The four optional views sit
 * behind Lazy fields and are built on first read. The integer style set by setStyle chooses which
 * icons are visible, how much width getUsedWidth reserves before the title is measured, and which
 * children onLayout places. The listener setters bind clicks on those views. The share click runs
 * the action at once for VIP users; otherwise it launches a guide activity for a result, and
 * ShareResultCallback runs the action when that result is RESULT_OK.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MarginLayoutParamsCompat;

import analytics.Analytics;

import vip.BannerScenario;
import vip.VipManager;

import kotlin.jvm.internal.Intrinsics;

import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity;

public final class HeaderLayout extends ViewGroup {

    /**
     * Each of these four lazies builds its view the first time its getter reads it. A style
     * change, a listener setter or a measure pass can therefore be what creates an icon.
     */
    @NotNull
    public final Lazy pageCountViewLazy;

    @NotNull
    public final Lazy deleteViewLazy;

    @NotNull
    public final Lazy pdfViewLazy;

    @NotNull
    public final Lazy shareViewLazy;

    @NotNull
    public ImageView navView;

    @NotNull
    public TextView titleView;

    /**
     * Stays -1 until setStyle runs. Values not named in the branches fall through to the defaults:
     * getUsedWidth reserves nav plus share plus delete, and onLayout places only nav and title.
     */
    public int style;

    public HeaderLayout(Context context) {
        super(context, null);

        Intrinsics.checkNotNullParameter(context, "context");
        ImageView navView = new ImageView(context);
        navView.setPadding(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6),
            ViewUtils.dpToPx(6));
        navView.setImageResource(2131231161);
        ViewUtils.setActionBarItemBackground(navView);
        ViewClickBinder.bind(navView, new ToolbarBackClick(context));
        this.navView = navView;
        TextView titleView = new TextView(context);
        titleView.setGravity(16);
        titleView.setMaxLines(2);
        titleView.setTextSize(14.0F);
        ViewUtils.setFontCompat(titleView, 2131296261);
        titleView.setTextColor(-1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.getPaint().setUnderlineText(true);
        // The underlineThickness field exists only from API Q, so older versions keep the paint's
        // default thickness.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            titleView.getPaint().underlineThickness = ViewUtils.dpToPxFloat(1);
        }
        this.titleView = titleView;
        // The lazies are only created here, so no icon or counter exists yet. Only nav and title
        // become children in this constructor.
        this.shareViewLazy = LazyKt.lazy(new ShareIconProvider(this));
        this.deleteViewLazy = LazyKt.lazy(new DeleteIconProvider(this));
        this.pdfViewLazy = LazyKt.lazy(new PdfIconProvider(this));
        this.pageCountViewLazy = LazyKt.lazy(new PageCountViewFactory(this));
        this.style = -1;
        setId(2131362375);
        addView(this.navView);
        TextView title = this.titleView;
        // The title must keep MarginLayoutParams: onMeasure passes it to measureChildWithMargins,
        // and onLayout reads its start margin.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        layoutParams.setMarginStart(ViewUtils.dpToPx(2));
        addView(title, layoutParams);
        int padding = ViewUtils.dpToPx(10);
        setPadding(padding, ViewUtils.dpToPx(2), padding, 0);
    }

    private final TextView getPageCountView() {
        return (TextView) this.pageCountViewLazy.getValue();
    }

    private final ImageView getDeleteView() {
        return (ImageView) this.deleteViewLazy.getValue();
    }

    private final ImageView getPdfView() {
        return (ImageView) this.pdfViewLazy.getValue();
    }

    private final ImageView getShareView() {
        return (ImageView) this.shareViewLazy.getValue();
    }

    /**
     * Returns the width that onMeasure reserves beside the title, based on style. Reading the
     * share, delete or page-count getters here builds those views if they do not exist yet. For
     * 2000, 2001, 4001 and 5001 the reservation reaches the centred counter: measured width 1080,
     * nav 72, paddingStart 30, 2dp of 6 and counter 90 give 540+72-30+6+45 = 633.
     */
    private final int getUsedWidth() {
        int i = this.style;
        if (i != 2000 && i != 2001) {
            if (i == 3000) {
                return this.navView.getMeasuredWidth() + getShareView().getMeasuredWidth() + ViewUtils.dpToPx(2);
            }
            if (i != 4001 && i != 5001) {
                // Style 8003 reserves only the back icon. Every other remaining style reserves
                // back, share and delete together.
                return i != 8003 ? this.navView.getMeasuredWidth() + getShareView().getMeasuredWidth() + getDeleteView().getMeasuredWidth() : this.navView.getMeasuredWidth();
            }
        }
        return getMeasuredWidth() / 2 + this.navView.getMeasuredWidth() - getPaddingStart() + ViewUtils.dpToPx(2) + getPageCountView().getMeasuredWidth() / 2;
    }

    /**
     * Writes "current/max" with no range check, so 3 and 10 show "3/10". This call builds the
     * counter if it does not exist yet.
     */
    public final void setPageProgress(int currentIndex, int max) {
        getPageCountView().setText(currentIndex + "/" + max);
    }

    public final void setTitle(@NotNull String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.titleView.setText(text);
    }

    @NotNull
    public final ImageView getNavView() {
        return this.navView;
    }

    @NotNull
    public final TextView getTitleView() {
        return this.titleView;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the vertical midline. Each child's top is the midline minus half that child's
        // measured height, which centres it vertically.
        int paddingTop = getPaddingTop() + getMeasuredHeight() / 2;
        ViewUtils.layoutAligned(this.navView, getPaddingStart(), paddingTop - ViewUtils.getHalfMeasuredHeight(this.navView));
        TextView titleView = this.titleView;
        int endOffset = ViewUtils.getEndOffset(this.navView);
        int marginStart = 0;
        ViewGroup.LayoutParams titleParams = this.titleView.getLayoutParams();
        if (titleParams instanceof ViewGroup.MarginLayoutParams) {
            marginStart = MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) titleParams);
        }
        // The title starts at the back icon's end offset plus the title's start margin, which is
        // 2dp as set in the constructor.
        ViewUtils.layoutAligned(titleView, endOffset + marginStart, paddingTop - ViewUtils.getHalfMeasuredHeight(this.titleView));
        int i = this.style;
        // Styles 1000, 3000 and 8000 place only the share icon. Style 6000 places share and PDF.
        // Styles 2000 and 2001 place delete and the centred counter, and 2000 also places share.
        // Any other style places only nav and title.
        if (i != 1000) {
            if (i != 3000) {
                if (i == 6000) {
                    ViewUtils.layoutAligned(getShareView(), getPaddingEnd(), paddingTop - ViewUtils.getHalfMeasuredHeight(getShareView()), 8388613);
                    ImageView imageView = getPdfView();
                    int paddingEnd = getPaddingEnd();
                    // The PDF icon's end offset is paddingEnd plus the share icon's width, which
                    // puts it one share-width further in than the share icon.
                    ViewUtils.layoutAligned(imageView, paddingEnd + getShareView().getMeasuredWidth(), paddingTop - ViewUtils.getHalfMeasuredHeight(getPdfView()), 8388613);
                    return;
                }
                if (i != 8000) {
                    if (i != 2000 && i != 2001) {
                        return;
                    }
                    if (i == 2000) {
                        ImageView imageView = getShareView();
                        int paddingEnd = getPaddingEnd();
                        // In style 2000 the share icon is offset by its own width, and the delete
                        // icon takes the edge position.
                        ViewUtils.layoutAligned(imageView, paddingEnd + getShareView().getMeasuredWidth(), paddingTop - ViewUtils.getHalfMeasuredHeight(getShareView()), 8388613);
                    }
                    ViewUtils.layoutAligned(getDeleteView(), getPaddingEnd(), paddingTop - ViewUtils.getHalfMeasuredHeight(getDeleteView()), 8388613);
                    // The counter's left edge is half this view's width minus half the counter's
                    // width, which centres it horizontally.
                    ViewUtils.layoutAligned(getPageCountView(), ViewUtils.getHalfMeasuredWidth(this) - ViewUtils.getHalfMeasuredWidth(getPageCountView()), paddingTop - ViewUtils.getHalfMeasuredHeight(getPageCountView()));
                    return;
                }
            }
            ViewUtils.layoutAligned(getShareView(), getPaddingEnd(), paddingTop - ViewUtils.getHalfMeasuredHeight(getShareView()), 8388613);
            return;
        }
        ViewUtils.layoutAligned(getShareView(), getPaddingEnd(), paddingTop - ViewUtils.getHalfMeasuredHeight(getShareView()), 8388613);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureChildren runs first so the child widths that getUsedWidth reads are current. The
        // title is then measured again with that width taken out. The height is resolveSize of
        // 51dp, so a smaller AT_MOST or EXACTLY spec wins.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        measureChildWithMargins(this.titleView, widthMeasureSpec, getUsedWidth(), heightMeasureSpec, 0);
        setMeasuredDimension(widthMeasureSpec, View.resolveSize(ViewUtils.dpToPx(51), heightMeasureSpec));
    }

    /**
     * This only swaps the field. The view added in the constructor stays a child, but measure and
     * layout now act on the new reference.
     */
    public final void setNavView(@NotNull ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.navView = imageView;
    }

    public final void setOnDeleteListener(@NotNull Function1<? super View, Unit> delete) {
        Intrinsics.checkNotNullParameter(delete, "delete");
        // This builds the delete icon if it does not exist yet.
        ViewClickBinder.bind(getDeleteView(), delete);
    }

    public final void setOnGeneratePdfListener(@NotNull Function1<? super View, Unit> complete) {
        Intrinsics.checkNotNullParameter(complete, "complete");
        // The event is logged each time a listener is set, not on each click.
        Analytics.logEvent("doc_detail_pdf_access", null, null, null, 30);
        ViewClickBinder.bind(getPdfView(), complete);
    }

    /**
     * For non-VIP users each click registers a fresh launcher under the key "share". The action
     * then runs only later, from ShareResultCallback on RESULT_OK. If the context is not an
     * AppCompatActivity, or the Share scenario cannot show, this click never runs the action.
     */
    public final void setOnShareListener(@NotNull Function1<? super View, Unit> share) {
        Intrinsics.checkNotNullParameter(share, "share");
        ViewClickBinder.bind(getShareView(), new Function1() {
            @Override
            public final Object invoke(Object arg) {
                View it = (View) arg;

                Intrinsics.checkNotNullParameter(it, "it");
                Function1 action = share;
                if (VipManager.isVip()) {
                    action.invoke(it);
                } else {
                    Context context = HeaderLayout.this.getContext();
                    AppCompatActivity appCompatActivity = context instanceof AppCompatActivity ? (AppCompatActivity) context : null;
                    if (appCompatActivity != null) {
                        ActivityResultRegistry activityResultRegistry = appCompatActivity.getActivityResultRegistry();
                        ActivityResultContracts.StartActivityForResult activityResultContract = new ActivityResultContracts.StartActivityForResult();
                        ShareResultCallback callback = new ShareResultCallback(it, action, HeaderLayout.this);
                        ActivityResultLauncher launcher = activityResultRegistry.register("share", activityResultContract, callback);
                        BannerScenario scenario = BannerScenario.Share;
                        if (scenario.canShow()) {
                            Intent intent = new Intent(appCompatActivity, VipGuideActivity.class);
                            intent.putExtra("scenario", scenario);
                            if (launcher != null) {
                                launcher.launch(intent);
                            } else {
                                // The plain startActivity fallback returns no result, so the
                                // callback and the share action do not run for this click.
                                appCompatActivity.startActivity(intent);
                            }
                        }
                    }
                }
                // These events are logged on every click, whatever the VIP outcome, and the style
                // adds the extra filter or PDF event.
                Analytics.logEvent("doc_detail_share", null, null, null, 30);
                int i = HeaderLayout.this.style;
                if (i == 5001 || i == 5002) {
                    Analytics.logEvent("filter_page_share", null, null, null, 30);
                }
                if (HeaderLayout.this.style == 3000) {
                    Analytics.logEvent("doc_detail_pdf_share", null, null, null, 30);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void setOnUpdateFileNameListener(@NotNull Function1<? super View, Unit> update) {
        Intrinsics.checkNotNullParameter(update, "update");
        ViewClickBinder.bind(this.titleView, update);
    }

    /**
     * Styles 4001 and 5001 hide share and delete, and every other style shows them. Either way
     * this call builds both icons. requestLayout makes the next measure use the new reservation.
     */
    public final void setStyle(int style) {
        if (style != 4001 && style != 5001) {
            getShareView().setVisibility(VISIBLE);
            getDeleteView().setVisibility(VISIBLE);
        } else {
            getShareView().setVisibility(GONE);
            getDeleteView().setVisibility(GONE);
        }
        this.style = style;
        requestLayout();
    }

    /**
     * Like setNavView, this only replaces the reference. The title must still carry
     * MarginLayoutParams for onMeasure to work.
     */
    public final void setTitleView(@NotNull TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.titleView = textView;
    }
}
