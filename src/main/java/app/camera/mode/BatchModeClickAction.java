/*
 * Click handler for the batch mode entry. It selects index 2 on the mode bar and then logs an
 * analytics event; the clicked view is not used.
 */
package app.camera.mode;

import android.view.View;

import analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BatchModeClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final CameraModeBar modeBar;

    public BatchModeClickAction(CameraModeBar cameraModeBar) {
        super(1);
        this.modeBar = cameraModeBar;
    }

    @Override
    public final Unit invoke(View obj) {
        this.modeBar.setSelectedIndex(2);
        Analytics.logEvent("scan_batch_access_click", null, null, null, 30);
        return Unit.INSTANCE;
    }
}
