package app.camera.mode;

import analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SingleModeClickAction extends Lambda implements Function1 {
    public final CameraModeBar modeBar;

    public SingleModeClickAction(CameraModeBar cameraModeBar) {
        super(1);
        this.modeBar = cameraModeBar;
    }

    @Override
    public final Object invoke(Object obj) {
        // Index 1 is the mode for which the shutter logs its single-scan event.
        this.modeBar.setSelectedIndex(1);
        Analytics.logEvent("scan_back_single_click", null, null, null, 30);
        return Unit.INSTANCE;
    }
}
