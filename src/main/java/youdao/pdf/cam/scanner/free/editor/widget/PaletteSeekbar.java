/*
 * Turns a seek bar into a centre-zero slider: the stored progress runs 0 to 200, while callers set
 * and receive an offset from the midpoint. With the stock drawable and background removed, onDraw
 * paints a thin translucent track and a blue bar from the centre to the current value, then draws
 * the thumb on top. ThumbPaddingRunnable pads the view before its first draw, and
 * ProgressChangeListener converts stored values back to the offset.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.view.OneShotPreDrawListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;

/**
 * 0%~200%
 */
public final class PaletteSeekbar extends AppCompatSeekBar {

    private final int progressHeight = ViewUtils.dpToPx(2);
    @NotNull
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Built on first access, which happens in the first onDraw, and then reused for every later
     * draw.
     */
    @NotNull
    private final Lazy<Rect> bgRectDelegate = LazyKt.lazy(new BgRectFactory());

    @NotNull
    private final Lazy<Rect> progressRectDelegate = LazyKt.lazy(new ProgressRectFactory());
    @NotNull
    private final Drawable thumbIcon = ViewUtils.getDrawableCompat(this, R.drawable.ic_seekbar_thumb);

    public PaletteSeekbar(@NotNull Context context) {
        super(context);
        // A transparent progress drawable keeps the superclass from painting its own bar under the
        // custom one.
        ColorDrawable drawable = new ColorDrawable();
        drawable.setColor(Color.TRANSPARENT);
        setProgressDrawable(drawable);
        setBackground(null);
        setThumb(thumbIcon);
        setMax(200);
        // Runs after setMax(200): offset 0 stores 100, the centre.
        setProgress(0);
        // The padding needs the measured height and the thumb size, so it is set once, just before
        // the first draw.
        OneShotPreDrawListener.add(this, new ThumbPaddingRunnable(this, this));
    }

    private Rect getBgRect() {
        return bgRectDelegate.getValue();
    }

    private Rect getProgressRect() {
        return progressRectDelegate.getValue();
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        Rect bgRect = getBgRect();
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRect(bgRect, paint);

        float zeroX = getMeasuredWidth() / 2f;
        // Example: on a 300px view with 10px padding on each side, progress 150 gives a fraction
        // of 0.25 and endX = 0.25 * 280 + 150 = 220.
        float fraction = (getProgress() - getMax() / 2f) / getMax();
        float endX = fraction * (getMeasuredWidth() - (getPaddingEnd() + getPaddingStart())) + zeroX;

        Rect progressRect = getProgressRect();
        progressRect.set((int) zeroX, progressRect.top, (int) endX, progressRect.bottom);

        paint.setColor(Color.parseColor("#009BFF"));
        canvas.drawRect(getProgressRect(), paint);
        // Called last so that the thumb lands on top of both rects.
        super.onDraw(canvas);
    }

    // 进度以中点为 0
    @Override
    public void setProgress(int progress) {
        // setProgress(-30) stores 70. ProgressBar clamps values outside its range, so 150 stores
        // 200.
        super.setProgress(getMax() / 2 + progress);
    }

    public final void setProgressUpdateListener(@NotNull Function1<? super Integer, Unit> listener) {
        setOnSeekBarChangeListener(new ProgressChangeListener(listener, this));
    }

    private final class BgRectFactory implements Function0<Rect> {

        @Override
        public Rect invoke() {
            // Centres the strip vertically: a 48px view with a 4px strip gives top 22 and bottom
            // 26.
            int top = (getMeasuredHeight() - progressHeight) / 2;
            return new Rect(
                    getPaddingStart(),
                    top,
                    getMeasuredWidth() - getPaddingStart(),
                    progressHeight + top
            );
        }
    }

    /**
     * Only top and bottom are kept, because onDraw overwrites left and right on every frame.
     */
    private final class ProgressRectFactory implements Function0<Rect> {

        @Override
        public Rect invoke() {
            int top = (getMeasuredHeight() - progressHeight) / 2;
            return new Rect(
                    0,
                    top,
                    0,
                    progressHeight + top
            );
        }
    }
}
