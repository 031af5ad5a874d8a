package app.utils;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function4;

/**
 * Inset applier for Logger.setTransparentWindow: adds the system bars' insets on the chosen
 * sides (left, top, right, bottom) to the view's original padding.
 */
public class StatusBarOptions implements Function4<View, WindowInsetsCompat, MarginInsets, MarginInsets, WindowInsetsCompat> {
    public final boolean left;
    public final boolean top;
    public final boolean right;
    public final boolean bottom;

    public StatusBarOptions(boolean left, boolean top, boolean right, boolean bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The inset types whose sizes are added. */
    public int insetTypes() {
        return WindowInsetsCompat.Type.systemBars();
    }

    @Override
    public final WindowInsetsCompat invoke(View view, WindowInsetsCompat insets, MarginInsets padding, MarginInsets margins) {
        Insets bars = insets.getInsets(insetTypes());
        // Each dispatch starts from the stored padding, so insets never stack. For example, a top
        // padding of 8 and a 24 px bar give 32.
        view.setPadding(padding.left + (left ? bars.left : 0), padding.top + (top ? bars.top : 0),
                padding.right + (right ? bars.right : 0), padding.bottom + (bottom ? bars.bottom : 0));
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}
