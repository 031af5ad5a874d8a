/*
 * Adapts a Kotlin callback to SeekBar events, reporting each progress change as a signed offset
 * from the bar's midpoint and ignoring touch start and stop.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.widget.SeekBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final Function1<Integer, Unit> listener;
    public final PaletteSeekbar seekbar;

    @SuppressWarnings("unchecked")
    public ProgressChangeListener(Function1<? super Integer, Unit> listener, PaletteSeekbar seekbar) {
        this.listener = (Function1<Integer, Unit>) listener;
        this.seekbar = seekbar;
    }

    /**
     * @param progress 0~200
     */
    @Override
    public final void onProgressChanged(@Nullable SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and programmatic changes alike; with max 200, a raw 70 is reported
        // as -30.
        listener.invoke(progress - seekbar.getMax() / 2);
    }

    @Override
    public final void onStartTrackingTouch(@Nullable SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(@Nullable SeekBar seekBar) {
    }
}
