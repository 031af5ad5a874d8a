/*
 * Text view that centres a top compound drawable and its text as one block. Gravity centres
 * horizontally, and onDraw shifts the canvas down so the drawable, the padding and one text line
 * sit in the vertical middle.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;

/**
 * 图片和文字居中的Text
 */
public class CenteredImgTextView extends AppCompatTextView {

    public CenteredImgTextView(@NotNull Context context) {
        this(context, null);
    }

    public CenteredImgTextView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ViewUtils.setFontCompat(this, R.font.regular_font);
    }

    public CenteredImgTextView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        boolean hasTopDrawableAndText;
        // save and restore confine the shift to this draw pass.
        canvas.save();
        if (getCompoundDrawables()[1] != null) {
            CharSequence text = getText();
            hasTopDrawableAndText = !(text.length() == 0);
        } else {
            hasTopDrawableAndText = false;
        }
        if (hasTopDrawableAndText) {
            float f = getPaint().getFontMetrics().bottom - getPaint().getFontMetrics().top;
            // The shift is half the height left after the drawable, one font line (bottom minus
            // top) and the padding. For a height of 400, a 48 drawable, a 20 line and 8 padding,
            // (400-48-20-8)/2 gives 162.
            canvas.translate(0.0f, (getMeasuredHeight() - getCompoundDrawables()[1].getIntrinsicHeight() - f - getCompoundDrawablePadding()) / 2);
        }
        super.onDraw(canvas);
        canvas.restore();
    }
}
