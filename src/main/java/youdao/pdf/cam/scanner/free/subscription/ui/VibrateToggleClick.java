package youdao.pdf.cam.scanner.free.subscription.ui;

import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import c8.o_2;

import app.kotlin.util.k_2;
import app.kotlin.util.l_2;

/**
 * Click handler that gives a short vibration, then flips the plan toggle to the opposite of its
 * current selected state.
 */
public final class VibrateToggleClick extends l_2 implements m8.l_2 {
    public VibrateToggleClick(TextView toggleView, SubscriptionPlanView owner) {
        super(1);
        this.toggleView = toggleView;
        this.owner = owner;
    }

    public final Object invoke(Object value) {
        View it = (View) value;
        k_2.f(it, "it");
        View view = toggleView;
        k_2.f(view, "<this>");
        Object service = view.getContext().getSystemService("vibrator");
        // Missing or unexpected vibrator service is skipped; the toggle still flips.
        Vibrator vibrator = service instanceof Vibrator ? (Vibrator) service : null;
        if (vibrator != null) {
            vibrator.vibrate(30L);
        }

        // Reads the selection before applySelection changes it, so the new state is its inverse.
        SubscriptionPlanView.applySelection(owner, !toggleView.isSelected());
        return o_2.a;
    }

    public final TextView toggleView;
    public final SubscriptionPlanView owner;
}
