/*
 * Draws one photo-folder row: a 100dp thumbnail on the start side, a two-line title aligned to its
 * top, a faded one-line subtitle aligned to its bottom, and a small badge over its bottom-right
 * corner. The constructor builds and styles the four children and binds the row click to
 * ThumbnailOpenClickAction, which reads the photoFolder field only at click time. onMeasure fixes
 * the row height from the thumbnail. onLayout positions the other children from the thumbnail's
 * final bounds, so the thumbnail must be laid out first.
 */
package app.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MarginLayoutParamsCompat;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import gallery.PhotoFolder;
import app.utils.ViewClickBinder;
import app.utils.ViewUtils;

public final class PhotoFolderItemView extends ViewGroup {
    @NotNull
    public final ImageView thumbnail;
    @NotNull
    public final AppCompatTextView titleText;
    @NotNull
    public final AppCompatTextView subtitleText;
    @NotNull
    public final AppCompatTextView badgeText;
    /**
     * This Glide chain runs CenterCrop first and then RoundedCorners with a 4dp radius, so the
     * corners are rounded on the already-cropped bitmap.
     */
    @NotNull
    public final MultiTransformation<Bitmap> transformations;
    /**
     * Stays null until a folder is assigned; while it is null, clicking the row does nothing.
     */
    @Nullable
    public PhotoFolder photoFolder;

    public PhotoFolderItemView(Context context) {
        super(context, null);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(
            new ViewGroup.LayoutParams(
                ViewUtils.dpToPx(100),
                ViewUtils.dpToPx(100)
            )
        );
        this.addView(imageView);
        this.thumbnail = imageView;
        AppCompatTextView textView = new AppCompatTextView(context);
        // Margin params are required here because onMeasure calls measureChildWithMargins on the
        // title, and that casts the title's layout params to MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
        params.setMargins(
            ViewUtils.dpToPx(8),
            ViewUtils.dpToPx(10),
            ViewUtils.dpToPx(8),
            0
        );
        textView.setLayoutParams(params);
        int color = ViewUtils.getColorCompat(textView, 2131100367);
        textView.setTextColor(color);
        textView.setTextSize(16.0F);
        ViewUtils.setFontCompat(textView, 2131296259);
        textView.setGravity(16);
        // Wraps to at most two lines with an end ellipsis. The width limit comes from onMeasure,
        // which counts the thumbnail width as already used.
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(textView);
        this.titleText = textView;
        textView = new AppCompatTextView(context);
        params = new ViewGroup.MarginLayoutParams(-2, -2);
        params.setMargins(
            ViewUtils.dpToPx(8),
            ViewUtils.dpToPx(4),
            0,
            ViewUtils.dpToPx(10)
        );
        textView.setLayoutParams(params);
        color = ViewUtils.getColorCompat(textView, 2131100367);
        textView.setTextColor(color);
        textView.setTextSize(12.0F);
        // 40% alpha dims the subtitle against the title, which uses the same colour resource.
        textView.setAlpha(0.4F);
        textView.setGravity(16);
        textView.setSingleLine(true);
        this.addView(textView);
        this.subtitleText = textView;
        textView = new AppCompatTextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        textView.setPadding(
            ViewUtils.dpToPx(5),
            ViewUtils.dpToPx(1),
            ViewUtils.dpToPx(4),
            ViewUtils.dpToPx(1)
        );
        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder();
        // The 4dp bottom-right radius matches the 4dp RoundedCorners on the thumbnail bitmap, so
        // the badge follows the image's rounded corner; the top-left corner is rounded as well.
        builder.setTopLeftCornerSize(ViewUtils.dpToPxFloat(4));
        builder.setBottomRightCornerSize(ViewUtils.dpToPxFloat(4));
        ShapeAppearanceModel shapeModel = builder.build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(shapeModel);
        color = Color.parseColor("#7F222C34");
        drawable.setTint(color);
        textView.setBackground(drawable);
        textView.setGravity(17);
        textView.setTextColor(-1);
        textView.setTextSize(10.0F);
        ViewUtils.setFontCompat(textView, 2131296261);
        this.addView(textView);
        this.badgeText = textView;
        Transformation[] transforms = new Transformation[2];
        transforms[0] = new CenterCrop();
        transforms[1] = new RoundedCorners(ViewUtils.dpToPx(4));
        this.transformations = new MultiTransformation<Bitmap>(transforms);
        this.setLayoutParams(
            new ViewGroup.LayoutParams(
                -1,
                -2
            )
        );
        // 5.5dp horizontal padding relies on ViewUtils.dpToPx accepting fractional values.
        this.setPadding(
            ViewUtils.dpToPx(5.5),
            ViewUtils.dpToPx(8),
            ViewUtils.dpToPx(5.5),
            ViewUtils.dpToPx(8)
        );
        ViewUtils.setSelectableItemBackground(this);
        // The click action holds this view rather than a folder, so whatever photoFolder holds at
        // click time is what gets opened.
        ViewClickBinder.bind(this, new ThumbnailOpenClickAction(this, context));
    }

    @Override
    public final void onLayout(boolean b, int n, int n2, int n3, int n4) {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        // The thumbnail goes first because the badge, title and subtitle all read its right, top
        // or bottom edge.
        ViewUtils.layoutAligned(this.thumbnail, paddingLeft, paddingTop);
        // Badge sits in the bottom-right corner of the thumbnail
        ViewUtils.layoutAligned(this.badgeText,
            this.thumbnail.getRight() - this.badgeText.getMeasuredWidth(),
            this.thumbnail.getBottom() - this.badgeText.getMeasuredHeight());
        View title = this.titleText;
        int titleRight = this.thumbnail.getRight();
        ViewGroup.LayoutParams layoutParams = title.getLayoutParams();
        // The title starts at the thumbnail's right edge plus its 8dp start margin. Margins fall
        // back to 0 when the params are not MarginLayoutParams.
        int titleX = titleRight + (layoutParams instanceof ViewGroup.MarginLayoutParams
                ? MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) layoutParams) : 0);
        int thumbnailTop = this.thumbnail.getTop();
        ViewGroup.LayoutParams layoutParams1 = title.getLayoutParams();
        ViewGroup.MarginLayoutParams titleParams;
        if (layoutParams1 instanceof ViewGroup.MarginLayoutParams) {
            titleParams = (ViewGroup.MarginLayoutParams) layoutParams1;
        } else {
            titleParams = null;
        }
        // Example at 2x density: padding of 11 and 16 puts the thumbnail at x 11..211 and y
        // 16..216, so the title lands at x = 211 + 16 = 227 and y = 16 + 20 = 36.
        ViewUtils.layoutAligned(
            title,
            titleX,
            thumbnailTop + (titleParams != null ? titleParams.topMargin : 0),
            8388611
        );
        View subtitle = this.subtitleText;
        int subtitleRight = this.thumbnail.getRight();
        ViewGroup.LayoutParams layoutParams2 = subtitle.getLayoutParams();
        int subtitleX = subtitleRight + (layoutParams2 instanceof ViewGroup.MarginLayoutParams
                ? MarginLayoutParamsCompat.getMarginStart((ViewGroup.MarginLayoutParams) layoutParams2) : 0);
        int thumbnailBottom = this.thumbnail.getBottom();
        ViewGroup.LayoutParams layoutParams3 = subtitle.getLayoutParams();
        ViewGroup.MarginLayoutParams subtitleParams = null;
        if (layoutParams3 instanceof ViewGroup.MarginLayoutParams) {
            subtitleParams = (ViewGroup.MarginLayoutParams) layoutParams3;
        }
        // The subtitle's bottom sits one bottom margin above the thumbnail's bottom: with bottom
        // 216, margin 20 and height 32, y = 216 - 20 - 32 = 164.
        ViewUtils.layoutAligned(
            subtitle,
            subtitleX,
            thumbnailBottom - (subtitleParams != null ? subtitleParams.bottomMargin : 0) - subtitle.getMeasuredHeight(),
            8388611
        );
    }

    @Override
    public final void onMeasure(int n, int n2) {
        this.measureChildren(n, n2);
        // Measures the title a second time with the thumbnail width counted as used, so its width
        // is limited to the space beside the thumbnail. The first pass in measureChildren did not
        // account for that.
        this.measureChildWithMargins(this.titleText, n, this.thumbnail.getMeasuredWidth(), n2, 0);
        int measuredHeight = this.thumbnail.getMeasuredHeight();
        int paddingTop = this.getPaddingTop();
        // Row height is the thumbnail plus vertical padding, resolved against the parent's height
        // spec, e.g. 200 + 16 + 16 = 232 at 2x. The text views never make the row taller.
        this.setMeasuredDimension(n, View.resolveSize(this.getPaddingBottom() + paddingTop + measuredHeight, n2));
    }
}
