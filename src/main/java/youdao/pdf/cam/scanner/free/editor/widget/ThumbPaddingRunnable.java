/*
 * Runs once before a PaletteSeekbar's first draw, padding it by half the thumb's width on each
 * side and centring the thumb vertically.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.view.View;

public final class ThumbPaddingRunnable implements Runnable {
    public final View view;
    public final PaletteSeekbar seekbar;

    public ThumbPaddingRunnable(View view, PaletteSeekbar seekbar) {
        this.view = view;
        this.seekbar = seekbar;
    }

    @Override
    public final void run() {
        // Example: a 48px measured height and a 24px thumb give 12px of padding at top and bottom.
        seekbar.setPadding(
                seekbar.getThumb().getIntrinsicWidth() / 2,
                (seekbar.getMeasuredHeight() - seekbar.getThumb().getIntrinsicHeight()) / 2,
                seekbar.getThumb().getIntrinsicWidth() / 2,
                (seekbar.getMeasuredHeight() - seekbar.getThumb().getIntrinsicHeight()) / 2);
    }
}
