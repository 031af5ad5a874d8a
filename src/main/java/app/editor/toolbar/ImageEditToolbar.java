/*
 * Builds a fixed-height editing toolbar with three text buttons (rotate right, rotate left, full
 * crop) and a borderless option icon, and places them itself. The constructor creates and adds all
 * four children. onMeasure measures them against the incoming specs, and onLayout then pins the
 * icon to the end edge. It chains the buttons from a 40 dp start, each one offset by the previous
 * button's width plus a 16 dp gap. The getters expose the children so that callers can attach
 * listeners.
 */
package app.editor.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.utils.ViewUtils;

import widgets.ToolbarButtons;

import kotlin.jvm.internal.Intrinsics;

import youdao.pdf.cam.scanner.free.R;

import org.jetbrains.annotations.NotNull;

public final class ImageEditToolbar extends ViewGroup {
    @NotNull

    public final TextView cropFull;
    @NotNull

    public final AppCompatImageView optionView;
    @NotNull

    public final TextView rotateLeft;
    @NotNull

    public final TextView rotateRight;

    public ImageEditToolbar(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        this.rotateRight = ToolbarButtons.create(this, R.drawable.ic_crop_rotate_right, R.string.tips_rotate_right, null);

        this.rotateLeft = ToolbarButtons.create(this, R.drawable.ic_crop_rotate_left, R.string.tips_rotate_left, null);

        this.cropFull = ToolbarButtons.create(this, R.drawable.ic_crop_full, R.string.tips_crop_edit_full, null);
        AppCompatImageView appCompatImageView = new AppCompatImageView(context);
        appCompatImageView.setImageResource(R.drawable.icon_document_filter);
        ViewUtils.setSelectableBorderlessBackground(appCompatImageView);
        this.optionView = appCompatImageView;
        // The toolbar asks its parent for the full width and a height of 85 dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(85)));
        // Each button gets a fixed 55 by 55 dp box, while the option icon below is added without
        // params and so takes ViewGroup's default wrap-content params.
        addView(this.rotateRight, new ViewGroup.LayoutParams(ViewUtils.dpToPx(55), ViewUtils.dpToPx(55)));
        addView(this.rotateLeft, new ViewGroup.LayoutParams(ViewUtils.dpToPx(55), ViewUtils.dpToPx(55)));
        addView(this.cropFull, new ViewGroup.LayoutParams(ViewUtils.dpToPx(55), ViewUtils.dpToPx(55)));
        addView(this.optionView);
    }

    @NotNull
    public final TextView getCropFull() {
        return this.cropFull;
    }

    @NotNull
    public final AppCompatImageView getOptionView() {
        return this.optionView;
    }

    @NotNull
    public final TextView getRotateLeft() {
        return this.rotateLeft;
    }

    @NotNull
    public final TextView getRotateRight() {
        return this.rotateRight;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The icon is aligned to the end edge, so it stays at the right-hand side whatever the
        // toolbar's width.
        ViewUtils.layoutAligned(this.optionView, ViewUtils.dpToPx(16), ViewUtils.dpToPx(20), Gravity.END);
        int cropFullX = ViewUtils.dpToPx(40);
        ViewUtils.layoutAligned(this.cropFull, cropFullX, ViewUtils.dpToPx(14));
        // The crop button was placed on the line above, so its width is current here. With a 55 dp
        // button, rotate left starts at 40 + 55 + 16 = 111 dp.
        int rotateLeftX = cropFullX + this.cropFull.getWidth() + ViewUtils.dpToPx(16);
        ViewUtils.layoutAligned(this.rotateLeft, rotateLeftX, ViewUtils.dpToPx(14));
        // Rotate right follows one gap after rotate left. With 55 dp buttons it starts at 111 + 55
        // + 16 = 182 dp.
        ViewUtils.layoutAligned(this.rotateRight, this.rotateLeft.getWidth() + rotateLeftX + ViewUtils.dpToPx(16), ViewUtils.dpToPx(14));
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured before layout, because onLayout uses each button's size to
        // place the next one.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
