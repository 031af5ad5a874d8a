/*
 * Builds the camera screen's view tree in code and places every child by hand. The constructor
 * stacks the preview, a black cover over it, a dim overlay, the bottom mode bar and three top
 * buttons, plus a permission panel when the camera permission is missing. The preview and dim
 * overlay share one set of top and bottom margins. onMeasure takes those margins off the
 * children's sizes, and onLayout then positions each child from its top margin, its measured
 * height or fixed dp offsets. setHighlighted keeps the toggle's selected state and the overlay's
 * drawable in step.
 */
package app.camera.mode;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.core.view.ViewGroupKt;

import app.coloredit.ObserverAdapter;
import app.paywall.PromoBannerView;
import app.utils.PermissionUtils;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import youdao.pdf.cam.scanner.free.scan.CameraActivity;

public final class CameraPreviewLayout extends ViewGroup {

    /**
     * Pinned to the bottom edge and bottomHeight tall. onLayout also uses its top as the anchor
     * for the hint banner.
     */
    @NotNull
    public final CameraModeBar bottomBar;
    @NotNull
    public final AppCompatImageView closeButton;
    @NotNull
    public final AppCompatImageView ivFlash;
    @NotNull
    public final AppCompatImageView toggleButton;
    /**
     * Has the same margins as the preview. Its DimBackgroundDrawable is switched by
     * setHighlighted.
     */
    @NotNull
    public final View dimView;
    /**
     * Not final. setPreviewView only swaps this reference, and onLayout lays out whichever view it
     * points at.
     */
    @NotNull
    public PreviewView previewView;
    /**
     * Created only when the camera permission is missing at construction. While it is null,
     * onLayout skips it.
     */
    @Nullable
    public PermissionPanelView permissionView;

    /**
     * Not assigned by this class. When set, onLayout places it just above the bottom bar.
     */
    @Nullable
    public PromoBannerView hintView;

    /** Covers the preview area until the camera streams; ObserverAdapter removes it then. */
    @Nullable
    public View cover;

    @NotNull
    public final CameraModeBar getBottomBar() {
        return bottomBar;
    }

    @NotNull
    public final AppCompatImageView getIvFlash() {
        return ivFlash;
    }

    @NotNull
    public final PreviewView getPreviewView() {
        return previewView;
    }

    /**
     * Children are added in drawing order, so the permission panel, added last, draws above
     * everything else, and the cover draws above the preview.
     */
    public CameraPreviewLayout(@NotNull CameraActivity context) {
        super(context);

        // The preview, cover and dim overlay all use these two heights as top and bottom margins.
        // That leaves a 51 dp strip for the buttons and a 130 dp strip for the mode bar.
        final int topHeight = ViewUtils.dpToPx(51);
        final int bottomHeight = ViewUtils.dpToPx(130);

        PreviewView pView = new PreviewView(context);
        ViewGroup.MarginLayoutParams pvLp = new ViewGroup.MarginLayoutParams(-1, -1);
        pvLp.setMargins(0, topHeight, 0, bottomHeight);
        pView.setLayoutParams(pvLp);
        // The activity is the lifecycle owner here, so stream-state updates stop once the activity
        // is destroyed.
        pView.getPreviewStreamState().observe(context, new ObserverAdapter(this, 1));
        addView(pView);
        previewView = pView;
        View cover = new View(context);
        // Copying the preview's params gives the cover the same full size and margins, so it
        // covers exactly the preview area.
        cover.setLayoutParams(new ViewGroup.MarginLayoutParams(pvLp));
        cover.setBackgroundColor(Color.BLACK);
        addView(cover);
        this.cover = cover;
        View topDim = new View(context);
        ViewGroup.MarginLayoutParams dimLp =
                new ViewGroup.MarginLayoutParams(-1, -1);
        dimLp.setMargins(0, topHeight, 0, bottomHeight);
        topDim.setLayoutParams(dimLp);
        Resources resources = context.getResources();
        Drawable dimDrawable = new DimBackgroundDrawable(resources);
        topDim.setBackground(dimDrawable);
        addView(topDim);
        dimView = topDim;

        CameraModeBar bar = new CameraModeBar(context);
        // Full width and a fixed height of bottomHeight. It has no margins, so onLayout places it
        // flush with the bottom.
        ViewGroup.MarginLayoutParams barLp = new ViewGroup.MarginLayoutParams(-1, bottomHeight);
        bar.setLayoutParams(barLp);
        addView(bar);
        bottomBar = bar;

        AppCompatImageView closeView = new AppCompatImageView(context);
        int paddingPx = ViewUtils.dpToPx(6);
        closeView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        closeView.setImageResource(2131231165);
        ViewUtils.setSelectableBorderlessBackground(closeView);
        // A tap on the close button behaves like the system back key.
        ViewClickBinder.bind(closeView, new BackPressClickAction(context));
        addView(closeView);
        closeButton = closeView;

        AppCompatImageView flashView = new AppCompatImageView(context);
        int paddingFlashPx = ViewUtils.dpToPx(6);
        flashView.setPadding(paddingFlashPx, paddingFlashPx, paddingFlashPx, paddingFlashPx);

        // A StateListDrawable uses the first entry that matches. The empty state set matches every
        // state, so it must be added after the selected entry or the selected image would never
        // show.
        StateListDrawable flashSelector = new StateListDrawable();
        flashSelector.addState(new int[]{android.R.attr.state_selected},
                ViewUtils.getDrawableCompat(flashView, 2131231168));
        flashSelector.addState(new int[]{},
                ViewUtils.getDrawableCompat(flashView, 2131231167));
        flashView.setImageDrawable(flashSelector);

        ViewUtils.setSelectableBorderlessBackground(flashView);
        addView(flashView);
        ivFlash = flashView;

        AppCompatImageView toggleView = new AppCompatImageView(context);
        int paddingToggle = ViewUtils.dpToPx(6);
        toggleView.setPadding(paddingToggle, paddingToggle, paddingToggle, paddingToggle);

        StateListDrawable toggleSelector = new StateListDrawable();
        toggleSelector.addState(new int[]{android.R.attr.state_selected},
                ViewUtils.getDrawableCompat(toggleView, 2131231170));
        toggleSelector.addState(new int[]{},
                ViewUtils.getDrawableCompat(toggleView, 2131231169));
        toggleView.setImageDrawable(toggleSelector);

        ViewUtils.setSelectableBorderlessBackground(toggleView);
        addView(toggleView);

        // Each tap inverts the toggle's current selection through setHighlighted.
        ViewClickBinder.bind(toggleView, new OverlayToggleClickAction(this, toggleView));
        toggleButton = toggleView;

        // The permission is checked only here, once, when the layout is built.
        if (!PermissionUtils.hasCameraPermission(context)) {
            PermissionPanelView permView = new PermissionPanelView(context);
            addView(permView);
            permissionView = permView;
        }
    }

    /**
     * Setting the drawable's field alone does not repaint it, so invalidateSelf is called to make
     * the overlay redraw with the new state.
     */
    public final void setHighlighted(boolean highlighted) {
        toggleButton.setSelected(highlighted);
        Drawable bg = dimView.getBackground();
        // If the overlay's background has been replaced by another drawable, only the toggle's
        // selected state changes.
        DimBackgroundDrawable dimDrawable = bg instanceof DimBackgroundDrawable ? (DimBackgroundDrawable) bg : null;
        if (dimDrawable != null) {
            dimDrawable.highlighted = highlighted;
            dimDrawable.invalidateSelf();
        }
    }

    public static final int DEFAULT_INDEX = 0;

    /** Shows the preview while the camera streams and hides it when the stream stops. */
    public final void setPreviewVisible(boolean visible) {
        previewView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only the field is replaced. The new view is not added as a child here, and the old one stays
     * in the hierarchy.
     */
    public final void setPreviewView(@NotNull PreviewView previewView) {
        this.previewView = previewView;
    }

    // Gravity values: 8388611 = START, 8388613 = END.
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions are computed from measured sizes only, so this relies on onMeasure having run
        // first.
        View permissionView = this.permissionView;
        if (permissionView != null) {
            int measuredHeight = permissionView.getMeasuredHeight();
            int height = bottom - top;
            // Centres the panel vertically. Example: a 2000 px tall layout with an 800 px panel
            // puts the panel's top at 600.
            ViewUtils.layoutAligned(permissionView, 0, (height - measuredHeight) / 2, 8388611);
        }
        PreviewView previewView = this.previewView;
        ViewGroup.LayoutParams previewLp = previewView.getLayoutParams();
        ViewGroup.MarginLayoutParams previewMlp = previewLp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) previewLp : null;
        // Only the top margin is applied here. The bottom margin was already taken off the
        // measured height in measureChildWithMargins, so the preview ends bottomHeight above the
        // bottom edge.
        ViewUtils.layoutAligned(previewView, 0, previewMlp != null ? previewMlp.topMargin : 0, 8388611);
        // cover is nullable and may be cleared while the layout is alive, so it is laid out only
        // while it still exists.
        if (cover != null) {
            ViewUtils.layoutAligned(cover, 0, previewMlp != null ? previewMlp.topMargin : 0, 8388611);
        }
        View dimView = this.dimView;
        ViewGroup.LayoutParams dimLp = dimView.getLayoutParams();
        ViewGroup.MarginLayoutParams dimMlp = dimLp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) dimLp : null;
        ViewUtils.layoutAligned(dimView, 0, dimMlp != null ? dimMlp.topMargin : 0, 8388611);

        View bottomBar = this.bottomBar;
        int barH = bottomBar.getMeasuredHeight();
        int height = bottom - top;
        // Example: a height of 2000 with the bar measured at 390 px gives the bar a top of 1610.
        ViewUtils.layoutAligned(bottomBar, 0, height - barH, 8388611);
        ViewUtils.layoutAligned(closeButton, ViewUtils.dpToPx(10), ViewUtils.dpToPx(7));
        // Both top-right buttons use END gravity and the same 7 dp top offset. They differ only in
        // the horizontal offset: 53 dp for the flash and 10 dp for the toggle.
        ViewUtils.layoutAligned(ivFlash, ViewUtils.dpToPx(53), ViewUtils.dpToPx(7), 8388613);
        ViewUtils.layoutAligned(toggleButton, ViewUtils.dpToPx(10), ViewUtils.dpToPx(7), 8388613);

        View hintView = this.hintView;
        if (hintView != null) {
            int leftMargin = 0;
            ViewGroup.LayoutParams hintLp = hintView.getLayoutParams();
            ViewGroup.MarginLayoutParams hintMlp = hintLp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) hintLp : null;
            if (hintMlp != null) {
                leftMargin = hintMlp.leftMargin;
            }

            // getTop returns the position set by the layoutAligned call for the bottom bar above.
            // The hint must therefore be placed after the bar, or it would be positioned from the
            // previous layout pass.
            int bottomBarTop = this.bottomBar.getTop();
            ViewGroup.LayoutParams hintLp2 = hintView.getLayoutParams();
            ViewGroup.MarginLayoutParams hintMlp2 = hintLp2 instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) hintLp2 : null;
            int bottomMargin = hintMlp2 != null ? hintMlp2.bottomMargin : 0;

            int hintH = hintView.getMeasuredHeight();
            // Example: a bar top of 1610, a bottom margin of 30 and a hint height of 120 give a
            // hint top of 1460.
            int hintTop = bottomBarTop - bottomMargin - hintH;

            ViewUtils.layoutAligned(hintView, leftMargin, hintTop, 8388611);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preview, cover, dim overlay and bar carry MarginLayoutParams and are measured with
        // their margins taken off. The three buttons were added without params, get default params
        // and are measured plainly.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext();) {
            View child = iterator.next();
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Lookup table from preview stream states to case numbers: IDLE maps to 1, STREAMING to 2, and
     * any other state stays 0.
     */
    public static final class WhenMappings {
        public static final int[] $SwitchMap$androidx$camera$view$PreviewView$StreamState;

        static {
            int[] mapping = new int[PreviewView.StreamState.values().length];
            mapping[PreviewView.StreamState.IDLE.ordinal()] = 1;
            mapping[PreviewView.StreamState.STREAMING.ordinal()] = 2;
            $SwitchMap$androidx$camera$view$PreviewView$StreamState = mapping;
        }
    }
}
