/*
 * Image view whose height is four-thirds of its width, loading a picture by file Uri through
 * Glide. Once setShadowImage gives it a label, onDraw adds a translucent band across the bottom
 * and draws the label in it. The label is centred using text bounds measured when it was set.
 * addPdfOverlay pins an icon to the bottom-left corner through the view overlay, and waits for
 * layout first if the height isn't settled.
 */
package youdao.pdf.cam.scanner.free.home.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.net.UriKt;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.signature.ObjectKey;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;

public final class PhotoCover extends AppCompatImageView {

    /**
     * 底部阴影区域绘制数字
     */
    @Nullable
    private String indexText;

    /**
     * 懒加载的底部阴影
     */
    @Nullable
    private Paint shadowPaint;

    /**
     * 懒加载的的数字
     */
    @Nullable
    private Paint textPaint;
    /**
     * Filled by setShadowImage and read by drawShadowText to centre the label vertically.
     */
    @NotNull
    private final Rect textBounds = new Rect();

    public PhotoCover(@NotNull Context context) {
        this(context, null);
    }

    public PhotoCover(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * UriKt.toFile accepts only file-scheme Uris and throws for any other scheme. The
     * last-modified signature makes a rewritten file load again.
     */
    public final void setShadowImage(@NotNull String text, @NotNull Uri uri) {
        indexText = text;
        Paint textPaint = getTextPaint();
        if (textPaint != null) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
        }
        RequestManager requestManager = Glide.with(this);
        requestManager.asDrawable()
                .load(uri)
                .signature(new ObjectKey(UriKt.toFile(uri).lastModified()))
                .into(this);
    }

    /**
     * The band is 24dp tall and spans the full width. Example at density 2: a 48px band and a
     * 20px-high label put the baseline at height - 14, leaving about 14px above and below the
     * text.
     */
    private void drawShadowText(Canvas canvas) {
        Paint shadowPaint = getShadowPaint();
        int shadowHeight = 24;
        if (shadowPaint != null) {
            float y = getHeight() - ViewUtils.dpToPxFloat(shadowHeight);
            canvas.drawRect(
                    0f,
                    y,
                    getWidth(),
                    getHeight(),
                    getShadowPaint()
            );
        }

        if (getTextPaint() != null) {
            float x = ViewUtils.dpToPxFloat(8);
            float y = getHeight() - (ViewUtils.dpToPxFloat(shadowHeight) - textBounds.height()) / 2;
            canvas.drawText(indexText, x, y, getTextPaint());
        }

    }

    /**
     * Each call adds one more icon, and nothing in this class removes them.
     */
    public final void addPdfOverlay() {
        // With a settled layout the height is current, so the icon can be placed at once.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested()) {
            Drawable icon = ViewUtils.getDrawableCompat(this, R.drawable.ic_home_pdf);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // Moves the icon down so its bottom meets the view's bottom: a height of 400 and a
            // 48px icon put its top at 352.
            icon.getBounds().offset(0, getHeight() - icon.getIntrinsicHeight());
            getOverlay().add(icon);
        } else {
            View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        @NotNull View listenerView,
                        int left,
                        int top,
                        int right,
                        int bottom,
                        int leftWas,
                        int topWas,
                        int rightWas,
                        int bottomWas
                ) {
                    // Removing itself first makes this a one-shot listener that adds a single icon
                    // on the next layout.
                    listenerView.removeOnLayoutChangeListener(this);
                    Drawable icon = ViewUtils.getDrawableCompat(PhotoCover.this, R.drawable.ic_home_pdf);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    icon.getBounds().offset(0, PhotoCover.this.getHeight() - icon.getIntrinsicHeight());
                    PhotoCover.this.getOverlay().add(icon);
                }
            };
            addOnLayoutChangeListener(onLayoutChangeListener);
        }
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);
        if (indexText != null) {
            drawShadowText(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // 高宽比 4:3
        int height = (int) (width * 4f / 3f);
        setMeasuredDimension(width, height);
    }

    private Paint getShadowPaint() {
        if (shadowPaint == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ViewUtils.getColorCompat(this, R.color.shadowBlack));
            // Applied after setColor, this replaces the colour's alpha with 127 (255 * 0.5,
            // truncated).
            paint.setAlpha((int) (255 * 0.5f));
            shadowPaint = paint;
        }
        return shadowPaint;
    }

    private Paint getTextPaint() {
        // Also created by setShadowImage, which needs it to measure the label before any draw.
        if (textPaint == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(ViewUtils.dpToPxFloat(12));
            paint.setColor(ViewUtils.getColorCompat(this, R.color.textWhite));
            paint.setTypeface(ResourcesCompat.getFont(
                    getContext(),
                    R.font.roboto_medium
            ));
            textPaint = paint;
        }
        return textPaint;
    }

}
