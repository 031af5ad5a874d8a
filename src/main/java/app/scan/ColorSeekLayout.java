/*
 * A custom ViewGroup holding a title label, a value label and one PaletteSeekbar shared by two
 * modes. Each mode keeps its own saved progress. setMode swaps the title and restores that mode's
 * progress. The listener installed by setStyleSelectListener stores each seekbar change under the
 * current mode and reports both values, converted, to the callback. Layout stacks the seekbar at
 * the bottom, the title just above it and the value at the title's top, aligned to the end.
 */
package app.scan;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.MarginLayoutParamsCompat;

import app.utils.ViewUtils;
import youdao.pdf.cam.scanner.free.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import youdao.pdf.cam.scanner.free.editor.widget.PaletteSeekbar;

public final class ColorSeekLayout extends ViewGroup {
    @NotNull
    public final TextView titleView;
    @NotNull
    public final TextView valueView;
    @NotNull
    public final PaletteSeekbar seekbar;
    @Nullable
    public Function2<? super Integer, ? super Float, Unit> styleSelectListener;
    /**
     * Mode 1 edits alphaProgress and mode 2 edits scaleProgress; any other value changes neither
     * the title nor any stored progress.
     */
    public int mode;
    /**
     * Progress saved per mode, so switching modes puts the seekbar back where that mode left it.
     */
    public int alphaProgress;
    public int scaleProgress;

    public final void setMode(int mode) {
        this.mode = mode;
        switch (this.mode) {
            case 1:
                this.titleView.setText(R.string.new_scan_brush);
                this.seekbar.setProgress(this.alphaProgress);
                break;
            case 2:
                this.titleView.setText(R.string.new_scan_brush_size);
                this.seekbar.setProgress(this.scaleProgress);
        }

    }

    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Order matters: the title's top comes from the seekbar's top, and the value's top comes
        // from the title's top. Each child gets its start margin as the horizontal argument, or 0
        // when it has no margin params.
        ViewGroup.LayoutParams seekbarParams = this.seekbar.getLayoutParams();
        ViewUtils.layoutAligned(this.seekbar, seekbarParams instanceof MarginLayoutParams ? MarginLayoutParamsCompat.getMarginStart((MarginLayoutParams) seekbarParams) : 0, this.getMeasuredHeight() - this.seekbar.getMeasuredHeight(), Gravity.START);
        ViewGroup.LayoutParams titleParams = this.seekbar.getLayoutParams();
        ViewUtils.layoutAligned(this.titleView, titleParams instanceof MarginLayoutParams ? MarginLayoutParamsCompat.getMarginStart((MarginLayoutParams) titleParams) : 0, this.seekbar.getTop() - this.titleView.getMeasuredHeight());
        ViewGroup.LayoutParams valueParams = this.valueView.getLayoutParams();
        ViewUtils.layoutAligned(this.valueView, valueParams instanceof MarginLayoutParams ? MarginLayoutParamsCompat.getMarginStart((MarginLayoutParams) valueParams) : 0, this.titleView.getTop(), Gravity.END);
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The title and the seekbar are measured with their margins; the value label is measured
        // without them.
        this.measureChildWithMargins(this.titleView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        this.measureChild(this.valueView, widthMeasureSpec, heightMeasureSpec);
        this.measureChildWithMargins(this.seekbar, widthMeasureSpec, 0, heightMeasureSpec, 0);
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setStyleSelectListener(@NotNull Function2<? super Integer, ? super Float, Unit> listener) {
        // A null listener is rejected with an exception that names _listener.
        Intrinsics.checkNotNullParameter(listener, "_listener");
        this.styleSelectListener = listener;
        // Seekbar changes are only recorded and shown once this method has installed the update
        // listener.
        this.seekbar.setProgressUpdateListener(new Function1() {
            public final Object invoke(Object value) {
                int progress = ((Number) value).intValue();
                ColorSeekLayout.this.valueView.setText(String.valueOf(progress));
                switch (ColorSeekLayout.this.mode) {
                    case 1:
                        ColorSeekLayout.this.alphaProgress = progress;
                        break;
                    case 2:
                        ColorSeekLayout.this.scaleProgress = progress;
                }

                // Both values are sent on every change, whichever mode produced it. For example,
                // alphaProgress 50 gives (int)(0.5 * 255) = 127, and scaleProgress 50 gives 1.5.
                Function2<? super Integer, ? super Float, Unit> current = ColorSeekLayout.this.styleSelectListener;
                if (current != null) {
                    // Alpha as 0..255 and scale as 1..2
                    current.invoke((int) ((float) ColorSeekLayout.this.alphaProgress / 100.0F * 255.0F), ColorSeekLayout.this.scaleProgress / 100.0F + 1);
                }
                return Unit.INSTANCE;
            }
        });
    }

    public ColorSeekLayout(@NotNull Context context) {
        super(context);
        TextView textView = new TextView(context);
        ViewUtils.setFontCompat(textView, R.font.roboto);
        // Unit 1 is density-independent pixels, so the text is 11 dp.
        textView.setTextSize(1, 11.0F);
        textView.setTextColor(-1);
        this.titleView = textView;
        textView = new TextView(context);
        ViewUtils.setFontCompat(textView, R.font.roboto);
        textView.setTextSize(1, 11.0F);
        textView.setTextColor(-1);
        this.valueView = textView;
        this.seekbar = new PaletteSeekbar(context);
        // -2 is wrap_content and -1 is match_parent. The labels get a 60 dp start margin, and the
        // seekbar is 27 dp tall with 60 dp on both sides.
        MarginLayoutParams params = new MarginLayoutParams(-2, -2);
        params.setMargins(ViewUtils.dpToPx(60), ViewUtils.dpToPx(0), 0, 0);
        this.addView(this.titleView, params);
        params = new MarginLayoutParams(-2, -2);
        params.setMargins(ViewUtils.dpToPx(60), ViewUtils.dpToPx(0), 0, 0);
        this.addView(this.valueView, params);
        params = new MarginLayoutParams(-1, ViewUtils.dpToPx(27));
        params.setMargins(ViewUtils.dpToPx(60), 0, ViewUtils.dpToPx(60), 0);
        this.addView(this.seekbar, params);
    }
}
