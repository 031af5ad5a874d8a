package app.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * After the next layout, moves the text view's top drawable so that it sits padding above the text,
 * as setDrawableTopWithPadding does at once for a laid-out view. Runs once.
 */
public final class BaselineListener implements View.OnLayoutChangeListener {
    public final TextView textView;
    public final int padding;

    public BaselineListener(TextView textView, int padding) {
        this.textView = textView;
        this.padding = padding;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is removed first, so only the first layout change moves the drawable.
        view.removeOnLayoutChangeListener(this);
        Drawable drawable = this.textView.getCompoundDrawables()[1];
        if (drawable != null) {
            // ascent is negative, so baseline + ascent is the text's top. For example, baseline
            // 40, ascent -30, height 24 and padding 4 give 40 - 30 - 24 - 4 = -18.
            int offset = this.textView.getBaseline() + ((int) this.textView.getPaint().ascent()) - drawable.getIntrinsicHeight() - this.padding;
            drawable.getBounds().offset(0, offset);
        }
    }
}
