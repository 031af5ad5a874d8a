/*
 * Click handler for the text mode entry. It selects index 0 on the mode bar and then logs an
 * analytics event; the clicked view is not used.
 */
package app.camera.mode;

import android.view.View;

import analytics.Analytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TextModeClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final CameraModeBar modeBar;

    public TextModeClickAction(CameraModeBar cameraModeBar) {
        super(1);
        this.modeBar = cameraModeBar;
    }

    @Override
    public final Unit invoke(View obj) {
        this.modeBar.setSelectedIndex(0);
        Analytics.logEvent("text_access_click", null, null, null, 30);
        return Unit.INSTANCE;
    }
}
