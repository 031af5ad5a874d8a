package app.utils;

import androidx.core.view.WindowInsetsCompat;

/**
 * Inset applier for the navigation bar alone: adds its insets on the chosen sides to the view's
 * original padding.
 */
public final class DimBackgroundDrawable extends StatusBarOptions {
    public DimBackgroundDrawable(boolean left, boolean top, boolean right, boolean bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public int insetTypes() {
        return WindowInsetsCompat.Type.navigationBars();
    }
}
