/*
 * Draws an animated spinner arc whose start trim, end trim, rotation and color live in a shared
 * RingState. One endless 0 to 1 ValueAnimator drives it. On each tick, RingUpdateListener blends
 * the color, calls updateRing and invalidates. On each repeat, RingAnimatorListener copies the
 * live trims into the stored fields, advances the color and ends the restart phase. start picks a
 * short 666 ms phase when an arc is already visible, or a full 1332 ms cycle when it is not. stop
 * resets the ring.
 */
package app.scan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class CircularProgressDrawable extends Drawable implements Animatable {
   public static final LinearInterpolator linearInterpolator;
   public static final FastOutSlowInInterpolator fastOutSlowInInterpolator;
   public static final int[] DEFAULT_COLORS;
   /**
    * Counts finished cycles, so the canvas rotation in updateRing keeps growing by 216 degrees per
    * cycle instead of jumping back to zero.
    */
   public float groupRotation;
   /**
    * True while a visible arc is being shrunk before normal cycling begins; RingAnimatorListener
    * clears it on the next repeat.
    */
   public boolean restartPending;
   public Resources resources;
   public final RingState state;
   /**
    * Canvas rotation in degrees used by draw; ring.rotation, by contrast, is in fractions of a
    * turn.
    */
   public float rotation;
   public ValueAnimator animator;

   public CircularProgressDrawable(@NonNull Context context) {
      this.resources = context.getResources();
      RingState state = new RingState();
      this.state = state;
      state.colors = DEFAULT_COLORS;
      // setColorIndex reads colors[0], so colors must already be set and must not be empty.
      state.setColorIndex(0);
      state.strokeWidth = 2.5F;
      // The width is stored twice: draw takes its geometry from state.strokeWidth, while the paint
      // uses its own stroke width for rendering.
      state.arcPaint.setStrokeWidth(2.5F);
      this.invalidateSelf();
      // Each cycle runs the animated value from 0 to 1; start sets the duration.
      ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setRepeatMode(ValueAnimator.RESTART);
      animator.setInterpolator(linearInterpolator);
      animator.addListener(new RingAnimatorListener(this, state));
      animator.addUpdateListener(new RingUpdateListener(this, state));
      this.animator = animator;
   }

   // Blends toward the next color during the last quarter of the cycle
   public static void interpolateColor(float progress, RingState state) {
      // Each ARGB channel is interpolated on its own. For example, progress 0.875 gives fraction
      // 0.5, so a channel going from 0 to 255 becomes 0 + (int)(255 * 0.5) = 127. With a single
      // color, the next index wraps to the same entry and nothing changes.
      int startColor;
      int endColor;
      if (progress > 0.75F) {
         float fraction = (progress - 0.75F) / 0.25F;
         int[] colors = state.colors;
         int colorIndex = state.colorIndex;
         startColor = colors[colorIndex];
         int nextIndex = (colorIndex + 1) % colors.length;
         endColor = colors[nextIndex];
         int a1 = startColor >> 24 & 255;
         int r1 = startColor >> 16 & 255;
         int g1 = startColor >> 8 & 255;
         int b1 = startColor & 255;
         int a2 = endColor >> 24 & 255;
         int r2 = endColor >> 16 & 255;
         int g2 = endColor >> 8 & 255;
         int b2 = endColor & 255;
         int a = a1 + (int)(((float)(a2 - a1) * fraction));
         int r = r1 + (int)(((float)(r2 - r1) * fraction));
         int g = g1 + (int)(((float)(g2 - g1) * fraction));
         int b = b1 + (int)(fraction * (float)(b2 - b1));
         int newColor = a << 24 | r << 16 | g << 8 | b;
         state.currentColor = newColor;
      } else {
         state.currentColor = state.colors[state.colorIndex];
      }

   }

   /**
    * Here floor holds the new start trim and delta the new end trim. In the restart phase, the
    * start trim closes in on the stored end trim minus 0.01, and the rotation moves to the next
    * whole turn. For example, storedRotation 0.5 gives floor(0.625) + 1 = 1.0.
    */
   public final void updateRing(float factor, RingState ring, boolean inTransition) {
      float floor;
      if (this.restartPending) {
         interpolateColor(factor, ring);
         float targetRotation = (float)(Math.floor(ring.storedRotation / 0.8F) + 1.0);
         floor = ring.storedStartTrim;
         float endTarget = ring.storedEndTrim - 0.01F;
         ring.startTrim = floor + (endTarget - floor) * factor;
         ring.endTrim = ring.storedEndTrim;
         float storedRotation = ring.storedRotation;
         ring.rotation = (targetRotation - storedRotation) * factor + storedRotation;
      } else if (factor != 1.0F || inTransition) {
         float rotation = ring.storedRotation;
         float delta;
         // In the first half, the start stays fixed while the end grows from stored start + 0.01
         // to stored start + 0.80, eased. In the second half, the end sits at stored start + 0.79
         // and the start catches up to 0.01 behind it.
         if (factor < 0.5F) {
            float startTrim = ring.storedStartTrim;
            floor = startTrim;
            delta = startTrim + (0.79F * fastOutSlowInInterpolator.getInterpolation(factor / 0.5F) + 0.01F);
         } else {
            delta = ring.storedStartTrim + 0.79F;
            floor = delta - (0.79F * (1.0F - fastOutSlowInInterpolator.getInterpolation((factor - 0.5F) / 0.5F)) + 0.01F);
         }

         // The ring's own rotation adds about 0.21 turn per cycle. The canvas turns 216 degrees
         // per cycle, so groupRotation 2 with factor 0.5 gives 540 degrees.
         rotation = rotation + 0.20999998F * factor;
         float f = 216.0F * (factor + this.groupRotation);
         ring.startTrim = floor;
         ring.endTrim = delta;
         ring.rotation = rotation;
         this.rotation = f;
      }

   }

   public void draw(Canvas canvas) {
      Rect bounds = this.getBounds();
      canvas.save();
      canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
      RingState ring = this.state;
      RectF arcBounds = ring.arcBounds;
      float center = ring.radius;
      float interval;
      // With a fixed radius, the half-size is radius plus half the stroke. Otherwise the arc fits
      // the smaller side of the bounds. For example, bounds of 100x80 with stroke 2.5 and no arrow
      // width give 40 - 1.25 = 38.75.
      if (center > 0) {
         interval = center + ring.strokeWidth / 2.0F;
      } else {
         interval = Math.min(bounds.width(), bounds.height()) / 2.0F - Math.max(ring.arrowWidth * ring.arrowScale / 2.0F, ring.strokeWidth / 2.0F);
      }

      arcBounds.set(bounds.centerX() - interval, bounds.centerY() - interval, bounds.centerX() + interval, bounds.centerY() + interval);
      // Trims and rotation are in turns. For example, start trim 0.1 and rotation 0.05 give 54
      // degrees.
      float startDegrees = (ring.startTrim + ring.rotation) * 360.0F;
      float endDegrees = (ring.endTrim + ring.rotation) * 360.0F;
      float sweepDegrees = endDegrees - startDegrees;
      ring.arcPaint.setColor(ring.currentColor);
      // Alpha is applied after setColor, because setColor replaces the paint's alpha with the
      // color's own.
      ring.arcPaint.setAlpha(ring.alpha);
      float inset = ring.strokeWidth / 2.0F;
      // The rect is inset only while the background circle is drawn, then restored so the arc uses
      // the full rect.
      arcBounds.inset(inset, inset);
      canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2.0F + ring.strokeWidth + ring.extraRadius, ring.circlePaint);
      arcBounds.inset(-inset, -inset);
      canvas.drawArc(arcBounds, startDegrees, sweepDegrees, false, ring.arcPaint);
      if (ring.arrowEnabled) {
         if (ring.arrowPath == null) {
            ring.arrowPath = new Path();
            ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
         } else {
            ring.arrowPath.reset();
         }

         interval = Math.min(arcBounds.width(), arcBounds.height()) / 2.0F;
         float arrowOffset = ring.arrowWidth * ring.arrowScale / 2.0F;
         // The arrow triangle is built at the origin, moved to the arc's right edge at its
         // vertical center, then drawn under a rotation to the arc's end angle so it sits at the
         // tip of the sweep.
         ring.arrowPath.moveTo(0.0F, 0.0F);
         ring.arrowPath.lineTo(ring.arrowWidth * ring.arrowScale, 0.0F);
         ring.arrowPath.lineTo(ring.arrowWidth * ring.arrowScale / 2.0F, ring.arrowHeight * ring.arrowScale);
         ring.arrowPath.offset(arcBounds.centerX() + interval - arrowOffset, arcBounds.centerY() + ring.strokeWidth / 2.0F);
         ring.arrowPath.close();
         ring.arrowPaint.setColor(ring.currentColor);
         ring.arrowPaint.setAlpha(ring.alpha);
         canvas.save();
         canvas.rotate(startDegrees + sweepDegrees, arcBounds.centerX(), arcBounds.centerY());
         canvas.drawPath(ring.arrowPath, ring.arrowPaint);
         canvas.restore();
      }

      canvas.restore();
   }

   public int getAlpha() {
      return this.state.alpha;
   }

   public int getOpacity() {
      return PixelFormat.TRANSLUCENT;
   }

   public boolean isRunning() {
      return this.animator.isRunning();
   }

   public void setAlpha(int alpha) {
      this.state.alpha = alpha;
      this.invalidateSelf();
   }

   public void setColorFilter(ColorFilter cf) {
      // Only the arc paint gets the filter; arrowPaint and circlePaint keep none.
      this.state.arcPaint.setColorFilter(cf);
      this.invalidateSelf();
   }

   public void start() {
      this.animator.cancel();
      RingState ring = this.state;
      // The current trims become the base values that updateRing animates from.
      ring.storedStartTrim = ring.startTrim;
      ring.storedEndTrim = ring.endTrim;
      ring.storedRotation = ring.rotation;
      // A visible arc goes through the short restart phase first; an empty one resets and starts a
      // full cycle.
      if (ring.endTrim != ring.startTrim) {
         this.restartPending = true;
         this.animator.setDuration(666L);
         this.animator.start();
      } else {
         ring.setColorIndex(0);
         ring.storedStartTrim = 0.0F;
         ring.storedEndTrim = 0.0F;
         ring.storedRotation = 0.0F;
         ring.startTrim = 0.0F;
         ring.endTrim = 0.0F;
         ring.rotation = 0.0F;
         this.animator.setDuration(1332L);
         this.animator.start();
      }

   }

   public void stop() {
      // After cancelling, every trim, rotation and color index goes back to the values of a fresh
      // drawable, and the arrow is hidden.
      this.animator.cancel();
      this.rotation = 0.0F;
      RingState ring = this.state;
      if (ring.arrowEnabled) {
         ring.arrowEnabled = false;
      }

      ring.setColorIndex(0);
      ring.storedStartTrim = 0.0F;
      ring.storedEndTrim = 0.0F;
      ring.storedRotation = 0.0F;
      ring.startTrim = 0.0F;
      ring.endTrim = 0.0F;
      ring.rotation = 0.0F;
      this.invalidateSelf();
   }

   static {
      linearInterpolator = new LinearInterpolator();
      fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
      // With one entry, the color index always wraps to 0.
      DEFAULT_COLORS = new int[]{-16777216};
   }

   /**
    * Per-ring geometry, paints and color. Trims and rotation are fractions of a turn, and the
    * stored fields hold their values at the start of the current cycle.
    */
   public static final class RingState {
      public final RectF arcBounds = new RectF();
      public final Paint arcPaint;
      public final Paint arrowPaint = new Paint();
      public final Paint circlePaint;
      public int alpha = 255;
      public int arrowHeight;
      public int arrowWidth;
      public float arrowScale = 1.0F;
      public boolean arrowEnabled;
      public Path arrowPath;
      public int colorIndex;
      public int[] colors;
      public float storedStartTrim;
      public float storedEndTrim;
      public float storedRotation;
      public float strokeWidth = 5.0F;
      public float extraRadius = 0.0F;
      public float radius;
      public float startTrim = 0.0F;
      public float endTrim = 0.0F;
      public float rotation = 0.0F;
      public int currentColor;

      /**
       * No wrapping happens here; callers apply the modulo, and the index must lie within colors.
       */
      public final void setColorIndex(int index) {
         this.colorIndex = index;
         this.currentColor = this.colors[this.colorIndex];
      }

      public RingState() {
         Paint paint = new Paint();
         paint.setStrokeCap(Paint.Cap.SQUARE);
         paint.setAntiAlias(true);
         paint.setStyle(Paint.Style.STROKE);
         this.arcPaint = paint;
         paint = this.arrowPaint;
         paint.setStyle(Paint.Style.FILL);
         paint.setAntiAlias(true);
         // The background circle uses this paint, with color 0.
         paint = new Paint();
         paint.setColor(0);
         this.circlePaint = paint;
      }
   }
}
