/*
 * One-shot layout listener that waits until the spinner has a size. It then sets the pivot to the
 * centre and starts an endless linear 0–360° rotation, one turn per 1.2s.
 */
package app.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import org.jetbrains.annotations.NotNull;

public final class SpinnerRotateListener implements View.OnLayoutChangeListener {

    public final SpinnerView spinner;

    public SpinnerRotateListener(SpinnerView sv) {
        this.spinner = sv;
    }

    @Override
    public void onLayoutChange(@NotNull View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB)
    {
        view.removeOnLayoutChangeListener(this);

        // Before layout, width and height are 0, which would pivot the spin on the top-left
        // corner.
        this.spinner.setPivotX(this.spinner.getWidth()/2.0f);
        this.spinner.setPivotY(this.spinner.getHeight()/2.0f);

        ObjectAnimator oa = ObjectAnimator.ofFloat(spinner,
                "rotation", new float[]{0, 360});
        // A linear pace lets each restart from 0 carry on seamlessly from 360.
        oa.setInterpolator(new LinearInterpolator());
        oa.setDuration(1200);
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.start();
    }
}
