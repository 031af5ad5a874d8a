package app.utils;

/**
 * The padding or margins a view had before any window insets were added to them.
 */
public final class MarginInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * Pixel values, as View.setPadding takes them. They never change after construction.
     */
    public MarginInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
