/*
 * Click handler that gives a 30 ms vibration when a Vibrator service is available. It then flips
 * the plan selection by passing the opposite of the toggle view's selected state to
 * SubscriptionPlanView.applySelection.
 */
package youdao.pdf.cam.scanner.free.subscription.ui;

import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VibrateToggleClick extends Lambda implements Function1 {
    public VibrateToggleClick(TextView toggleView, SubscriptionPlanView owner) {
        super(1);
        this.toggleView = toggleView;
        this.owner = owner;
    }

    public final Object invoke(Object value) {
        View it = (View) value;
        Intrinsics.checkNotNullParameter(it, "it");
        View view = toggleView;
        Intrinsics.checkNotNullParameter(view, "<this>");
        Object service = view.getContext().getSystemService("vibrator");
        // A missing or non-Vibrator service is skipped quietly rather than cast, and the selection
        // still flips.
        Vibrator vibrator = service instanceof Vibrator ? (Vibrator) service : null;
        if (vibrator != null) {
            vibrator.vibrate(30L);
        }

        // isSelected is read before applySelection runs, so a selected toggle passes false and an
        // unselected one passes true.
        SubscriptionPlanView.applySelection(owner, !toggleView.isSelected());
        return Unit.INSTANCE;
    }

    public final TextView toggleView;
    public final SubscriptionPlanView owner;
}
