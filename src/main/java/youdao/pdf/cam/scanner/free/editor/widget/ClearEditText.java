/*
 * Edit text with a clear button. While it holds text, a cross icon is shown as the right compound
 * drawable. A single tap on that icon empties the text, takes focus and asks for the soft
 * keyboard. The view listens to its own text changes to toggle the icon, and passes touches
 * through a gesture detector before the normal edit handling.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;

public final class ClearEditText extends AppCompatEditText implements TextWatcher {

    @NotNull
    private final Lazy drawableLazy;
    @NotNull
    private final GestureDetector simpleGestureDetector;

    public ClearEditText(@NotNull Context context) {
        super(context);
        this.simpleGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public final boolean onSingleTapUp(@NotNull MotionEvent event) {
                // Action 1 is MotionEvent.ACTION_UP. The hit area is a strip as wide as the icon's
                // bounds at the right edge, measured from the full width with no padding. At width
                // 300 with a 24px icon, taps with x above 276 clear the text.
                if (event.getAction() == 1) {
                    Drawable drawable = getCompoundDrawables()[2];
                    if (drawable == null) {
                        return false;
                    }
                    if (event.getX() > getMeasuredWidth() - drawable.getBounds().width()) {
                        getEditableText().clear();
                        if (requestFocus()) {
                            InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
                            if (inputMethodManager != null) {
                                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, and the keyboard is
                                // requested only when focus was obtained.
                                inputMethodManager.showSoftInput(ClearEditText.this, 1);
                            }
                        }
                        // Returning true makes onTouchEvent skip super for this up event.
                        return true;
                    }
                }
                return false;
            }
        });
        // The icon is loaded on first use. Its bounds are set to its intrinsic size because
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the bounds already on
        // the drawable, and the tap test reads that bounds width.
        this.drawableLazy = LazyKt.lazy(new Function0<Drawable>() {

            @Override
            public final Drawable invoke() {
                Drawable drawableRes = ViewUtils.getDrawableCompat(ClearEditText.this, R.drawable.ic_cross_x);
                drawableRes.setBounds(0, 0, drawableRes.getIntrinsicWidth(), drawableRes.getIntrinsicHeight());
                return drawableRes;
            }
        });
        setCompoundDrawablePadding(ViewUtils.dpToPx(10));
        addTextChangedListener(this);
        setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#C4C4C4")));
    }

    private Drawable getDrawable() {
        return (Drawable) this.drawableLazy.getValue();
    }

    @Override
    public void afterTextChanged(@NotNull Editable s) {
    }

    @Override
    public void beforeTextChanged(@Nullable CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@Nullable CharSequence text, int start, int before, int count) {
        if (text != null) {
            boolean isEmpty = text.length() == 0;
            Drawable drawable = getCompoundDrawables()[2];
            // Drawables change only when the icon's visibility must flip, not on every keystroke.
            // Clearing passes null for all four sides, so any other compound drawables are removed
            // too.
            if (isEmpty && drawable != null) {
                setCompoundDrawables(null, null, null, null);
            }
            if (!isEmpty && drawable == null) {
                setCompoundDrawables(null, null, getDrawable(), null);
            }
        }
        super.onTextChanged(text, start, before, count);
    }

    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        return this.simpleGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

}
