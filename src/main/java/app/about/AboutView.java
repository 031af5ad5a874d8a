/*
 * Builds the about screen in code as a custom ViewGroup holding a logo with a back action, a
 * title, an arrow icon, the app name, a version label and a full-size click overlay. The
 * constructor creates and adds each child and wires its clicks, and onLayout stacks the children
 * top to bottom, each placed from the bottom edge of the one above. Tapping the arrow sets
 * expanded through SetFlagOnClick. Only after that does a tap on the overlay, handled by
 * DebugLauncher, open the debug screen.
 */
package app.about;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import youdao.pdf.cam.scanner.free.R;

import org.jetbrains.annotations.NotNull;

import app.camera.mode.BackPressClickAction;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

public final class AboutView extends ViewGroup {
    @NotNull
    public final AppCompatImageView logoView;
    @NotNull
    public final AppCompatTextView titleView;
    @NotNull
    public final AppCompatImageView arrowView;
    @NotNull
    public final AppCompatTextView nameView;
    @NotNull
    public final AppCompatTextView versionView;
    @NotNull
    public final View clickOverlay;
    /**
     * Starts false and is only ever set to true, by SetFlagOnClick when the arrow is tapped;
     * DebugLauncher reads it on each overlay tap.
     */
    public boolean expanded;

    public AboutView(Context context) {
        super(context, null);
        Intrinsics.checkNotNullParameter(context, "context");
        AppCompatImageView image = new AppCompatImageView(context);
        image.setPadding(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6));
        image.setImageResource(2131231160);
        ViewUtils.setActionBarItemBackground(image);
        addView(image);
        // The logo's click goes to a BackPressClickAction built with the same context.
        ViewClickBinder.bind(image, new BackPressClickAction(context));
        this.logoView = image;
        AppCompatTextView textView = new AppCompatTextView(context);
        // Wrap-content size with 16dp top and bottom margins; onLayout reads this top margin as
        // the title's top, so the params must stay MarginLayoutParams or the title falls to zero.
        MarginLayoutParams margins = new MarginLayoutParams(-2, -2);
        margins.setMargins(0, ViewUtils.dpToPx(16), 0, ViewUtils.dpToPx(16));
        textView.setLayoutParams(margins);
        textView.setText(2131886107);
        textView.setTextSize(17.0f);
        textView.setTextColor(ViewUtils.getColorCompat(textView, 2131100366));
        ViewUtils.setFontCompat(textView, 2131296257);
        addView(textView);
        this.titleView = textView;
        AppCompatImageView arrowIcon = new AppCompatImageView(context);
        arrowIcon.setImageResource(2131231157);
        addView(arrowIcon);
        ViewClickBinder.bind(arrowIcon, new SetFlagOnClick(this));
        this.arrowView = arrowIcon;
        AppCompatTextView textToTextView = new AppCompatTextView(context);
        textToTextView.setText(R.string.app_name);
        textToTextView.setTextSize(27.0f);
        textToTextView.setTextColor(ViewUtils.getColorCompat(textToTextView, 2131100366));
        ViewUtils.setFontCompat(textToTextView, 2131296257);
        addView(textToTextView);
        this.nameView = textToTextView;
        AppCompatTextView base = new AppCompatTextView(context);
        base.setText("1.5.4");
        base.setTextSize(14.0f);
        base.setTextColor(ViewUtils.getColorCompat(base, 2131100367));
        addView(base);
        this.versionView = base;
        View view = new View(context);
        // Match-parent params, so measureChildren gives the overlay the full size of this group.
        view.setLayoutParams(new LayoutParams(-1, -1));
        Function1 onClick = new DebugLauncher(this, context);
        view.setOnClickListener(new ViewClickBinder(onClick));
        addView(view);
        this.clickOverlay = view;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        View title = titleView;
        LayoutParams layoutParams = title.getLayoutParams();
        ViewUtils.layoutAligned(title, 0, (layoutParams instanceof MarginLayoutParams) ? ((MarginLayoutParams) layoutParams).topMargin : 0, 1);
        AppCompatImageView logo = logoView;
        int left = ViewUtils.dpToPx(10);
        View anchor = titleView;
        Intrinsics.checkNotNullParameter(anchor, "<this>");
        // Centres the logo vertically on the title, which must already be laid out: a title
        // spanning 48 to 96 px with a 36 px logo gives a logo top of 72 - 18 = 54.
        ViewUtils.layoutAligned(logo, left, (anchor.getTop() + anchor.getBottom()) / 2 - (logoView.getMeasuredHeight() / 2));
        AppCompatImageView arrow = arrowView;
        // Each remaining child is placed from the bottom of the one above it, so this call order
        // is required; reordering would read a stale bottom edge.
        ViewUtils.layoutAligned(arrow, 0, titleView.getBottom() + ViewUtils.dpToPx(140), 1);
        View name = nameView;
        ViewUtils.layoutAligned(name, 0, arrowView.getBottom() + ViewUtils.dpToPx(20), 1);
        View version = versionView;
        ViewUtils.layoutAligned(version, 0, nameView.getBottom() + ViewUtils.dpToPx(8), 1);
        View overlay = clickOverlay;
        ViewUtils.layoutAligned(overlay, 0, versionView.getBottom() + ViewUtils.dpToPx(8));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
