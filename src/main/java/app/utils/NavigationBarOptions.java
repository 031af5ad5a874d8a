package app.utils;

import androidx.core.view.WindowInsetsCompat;

/**
 * Inset applier for the navigation bar alone: adds its insets on the chosen sides to the view's
 * original padding.
 */
public final class NavigationBarOptions extends StatusBarOptions {
    public NavigationBarOptions(boolean left, boolean top, boolean right, boolean bottom) {
        super(left, top, right, bottom);
    }

    @Override
    public int insetTypes() {
        // Only the inset type differs. The sides and the padding rule come from StatusBarOptions,
        // whose invoke is final.
        return WindowInsetsCompat.Type.navigationBars();
    }
}
