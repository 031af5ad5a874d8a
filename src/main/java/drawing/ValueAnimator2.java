/*
 * Holds a float that moves from startValue to endValue over duration milliseconds along an
 * accelerate-decelerate curve. The caller sets the start value, end value and start time, clears
 * finished, and then calls update on each frame to refresh currentValue.
 */
package drawing;

import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class ValueAnimator2 {
    public float currentValue;
    public float endValue;
    public long startTime;
    public float startValue;
    /**
     * Starts true, so update does nothing until a caller clears it.
     */
    public boolean finished = true;
    public long duration = 250;
    public final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public final void update() {
        if (this.finished) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - this.startTime;
        long duration = this.duration;
        // Once the time is up, the value snaps exactly to endValue; a zero duration finishes on
        // the first update and so never divides by zero.
        if (elapsed >= duration) {
            this.finished = true;
            this.currentValue = this.endValue;
        } else {
            // Example: 125 ms into 250 ms gives 0.5, which this curve maps to 0.5.
            float interpolation = this.interpolator.getInterpolation((float) elapsed / duration);
            float startValue = this.startValue;
            this.currentValue = androidx.appcompat.graphics.drawable.a_2.c(this.endValue, startValue, interpolation, startValue);
        }
    }
}
