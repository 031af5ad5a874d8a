/*
 * On every animator tick, blends the ring's color, updates its trims and rotation from the
 * animated fraction, and requests a redraw.
 */
package app.scan;

import android.animation.ValueAnimator;

public final class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final CircularProgressDrawable.RingState ring;
   public final CircularProgressDrawable drawable;

   public RingUpdateListener(CircularProgressDrawable drawable, CircularProgressDrawable.RingState ring) {
      this.drawable = drawable;
      this.ring = ring;
   }

   public final void onAnimationUpdate(ValueAnimator animation) {
      float t = (Float) animation.getAnimatedValue();
      // The color is blended before updateRing, so the restart phase blends it again from the same
      // fraction.
      CircularProgressDrawable.interpolateColor(t, this.ring);
      this.drawable.updateRing(t, this.ring, false);
      this.drawable.invalidateSelf();
   }
}
