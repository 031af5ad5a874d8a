/*
 * Copies each animator frame's float value into the drawable's progress, then asks the drawable to
 * redraw itself.
 */
package animation

import android.animation.ValueAnimator

internal class AnimatedDrawableUpdater(@JvmField val drawable: AnimatedDrawable) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
    drawable.progress = valueAnimator.animatedValue as Float
    drawable.invalidateSelf()
  }
}
