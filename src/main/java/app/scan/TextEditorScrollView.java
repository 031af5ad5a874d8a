/*
 * Hosts a dark scrolling text editor with an always-visible scrollbar, whose single EditText holds
 * the text. A centring listener puts a loading spinner in the overlay on the first layout.
 * setContent fills in the text, clears the overlay and unregisters that listener, and getResult
 * returns whatever the user has left in the field.
 */
package app.scan;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;

import org.jetbrains.annotations.NotNull;
import app.utils.ViewUtils;

public final class TextEditorScrollView extends ScrollView {
    public final @NotNull AppCompatEditText editText;
    /**
     * Kept as one instance so setContent can remove the same listener object that was registered.
     */
    private final SpinnerCenterListener spinnerCenter = new SpinnerCenterListener(this);

    public TextEditorScrollView(Context context) {
        super(context, null);
        AppCompatEditText et = new AppCompatEditText(context);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-1, -2);
        lp.setMargins(ViewUtils.dpToPx(14), 0, ViewUtils.dpToPx(14), 0);
        et.setLayoutParams(lp);
        // Zero padding and no background drop the EditText's default inset and underline, leaving
        // only the 14dp margins and the scroll view's padding around the text.
        et.setPadding(0, 0, 0, 0);
        et.setTextColor(-1);
        et.setBackground(null);
        et.setTextSize(14.0F);
        addView(et);
        editText = et;

        setPadding(ViewUtils.dpToPx(6), ViewUtils.dpToPx(16), ViewUtils.dpToPx(6), ViewUtils.dpToPx(16));
        this.setBackgroundColor(Color.parseColor("#1C1C1C"));
        // The loading spinner sits in the overlay, centred once the size is known, until setContent.
        addOnLayoutChangeListener(spinnerCenter);
        this.setScrollbarFadingEnabled(false);
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if(Build.VERSION.SDK_INT >= 29) {
            this.setVerticalScrollbarThumbDrawable(ViewUtils.getDrawableCompat(this, 2131231304));
        }
    }

    public final @NotNull String getResult() {
        return String.valueOf(editText.getText());
    }

    public final void setContent(@NotNull String content) {
        editText.setText(content);
        getOverlay().clear();
        // If this runs before the first layout, the listener is removed without firing, so no
        // spinner ever appears.
        removeOnLayoutChangeListener(spinnerCenter);
    }
}
