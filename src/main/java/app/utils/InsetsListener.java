package app.utils;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.functions.Function4;

/**
 * Hands each window insets dispatch to a function together with the view's original padding and
 * margins, and returns the insets that the function gives back.
 */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final Function4 insetsListener;
    public final MarginInsets padding;
    public final MarginInsets margins;

    public InsetsListener(Function4 insetsListener, MarginInsets padding, MarginInsets margins) {
        this.insetsListener = insetsListener;
        this.padding = padding;
        this.margins = margins;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // padding and margins are the values captured at construction. The function can add insets
        // to them without the padding growing on repeated dispatches. It must return a
        // WindowInsetsCompat.
        WindowInsetsCompat result = (WindowInsetsCompat) this.insetsListener.invoke(view, WindowInsetsCompat.toWindowInsetsCompat(insets, view), this.padding, this.margins);
        return result.toWindowInsets();
    }
}
