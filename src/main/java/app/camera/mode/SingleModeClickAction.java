/*
 * Click handler for the single-scan entry. It selects index 1 on the mode bar and then logs an
 * analytics event; the clicked view is not used.
 */
package app.camera.mode;

import android.view.View;

import analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SingleModeClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final CameraModeBar modeBar;

    public SingleModeClickAction(CameraModeBar cameraModeBar) {
        super(1);
        this.modeBar = cameraModeBar;
    }

    @Override
    public final Unit invoke(View obj) {
        this.modeBar.setSelectedIndex(1);
        Analytics.logEvent("scan_back_single_click", null, null, null, 30);
        return Unit.INSTANCE;
    }
}
