/*
 * Reacts to the spinner animator's lifecycle. On each repeat it settles the ring at the cycle's
 * end, saves that state as the next cycle's base and advances the color. It also ends the short
 * restart phase by restarting at full length.
 */
package app.scan;

import android.animation.Animator;

public final class RingAnimatorListener implements Animator.AnimatorListener {
   public final CircularProgressDrawable.RingState ring;
   public final CircularProgressDrawable drawable;

   public RingAnimatorListener(CircularProgressDrawable drawable, CircularProgressDrawable.RingState ring) {
      this.drawable = drawable;
      this.ring = ring;
   }

   public final void onAnimationCancel(Animator anim) {
   }

   public final void onAnimationEnd(Animator anim) {
   }

   /**
    * The forced call at factor 1 lands the ring on the exact end state before it is saved.
    */
   public final void onAnimationRepeat(Animator anim) {
      this.drawable.updateRing(1.0F, this.ring, true);
      CircularProgressDrawable.RingState ring = this.ring;
      ring.storedStartTrim = ring.startTrim;
      ring.storedEndTrim = ring.endTrim;
      ring.storedRotation = ring.rotation;
      ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);
      if (this.drawable.restartPending) {
         this.drawable.restartPending = false;
         // Restarting calls onAnimationStart again, which resets groupRotation to 0 for the new
         // normal run.
         anim.cancel();
         anim.setDuration(1332L);
         anim.start();
         if (this.ring.arrowEnabled) {
            this.ring.arrowEnabled = false;
         }
      } else {
         // During normal cycles, this keeps the canvas rotation growing across repeats.
         this.drawable.groupRotation += 1.0F;
      }

   }

   public final void onAnimationStart(Animator anim) {
      this.drawable.groupRotation = 0.0F;
   }
}
