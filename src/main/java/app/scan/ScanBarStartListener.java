/*
 * One-shot layout listener: on the scan bar's first layout change it unregisters itself and then
 * starts the sweep, which needs the bar's laid-out height.
 */
package app.scan;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ScanBarStartListener implements View.OnLayoutChangeListener {
    public final ScanBarView scanBar;

    public ScanBarStartListener(ScanBarView sbv) {
        this.scanBar = sbv;
    }

    public void onLayoutChange(@NotNull View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        view.removeOnLayoutChangeListener(this);
        this.scanBar.startAnimation();
    }

}
