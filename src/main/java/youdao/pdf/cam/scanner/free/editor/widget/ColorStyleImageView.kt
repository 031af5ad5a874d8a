/*
 * Shows a zoomable page image with a switchable color-matrix filter, and can play a scan effect
 * over it. bindBitmap sets the displayed image, keeps the pre-filter bitmap, sizes the effect and
 * starts a ValueAnimator through applyAnimation. Each animation frame invalidates the view. onDraw
 * then paints the kept bitmap in an offscreen layer and sweeps a fading blue band, ending in a
 * solid line, across it. The animator field is shared state: onDraw draws the effect only while it
 * holds a value, and cancelling, hiding the view or lifecycle events stop or pause it.
 */
package youdao.pdf.cam.scanner.free.editor.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.ComponentActivity
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.scan.ColorMatrixFactory
import kotlin.math.max
import app.utils.ViewUtils
import com.alexvasilkov.gestures.views.GestureImageView as ZoomImageView

class ColorStyleImageView(context: Context) : ZoomImageView(context), LifecycleEventObserver {

    private val paintLine = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#009BFF") //亮蓝色
        // SRC_IN inside the layer opened in onDraw keeps the line only where the kept bitmap has
        // already put pixels.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }
    /**
     * Its gradient depends on animateBounds, so it is rebuilt on each applyAnimation call.
     */
    private val paintShader by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            //shader will be init in function applyAnimation.
            alpha = 33
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        }
    }
    private val layerPaint = Paint()
    /**
     * The bitmap as it was before the new one replaced it; onDraw repaints it under the sweep.
     */
    private var originalBitmap: BitmapDrawable? = null
    private var shaderWidth = ViewUtils.dpToPx(100)
    private var lineWidth = ViewUtils.dpToPxFloat(3)

    private var animator: ValueAnimator? = null

    /**
     * Area of the layer and sweep; set by bindBitmap and zeroed by cancelAnimation.
     */
    private val animateBounds by lazy { RectF(0F, 0F, 0F, 0F) }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
        animateBounds.set(0f, 0f, 0f, 0f)
        invalidate()
    }

    private fun applyAnimation(duration: Long, repeatCount: Int = 0, vararg values: Int) {
        // The gradient runs from transparent at x = bounds width to solid blue where the line
        // starts, and CLAMP keeps everything left of the width transparent. Only a
        // shaderWidth-wide fade just behind the line is visible, and it moves with the canvas
        // translation.
        paintShader.shader = LinearGradient(animateBounds.width(), 0f, animateBounds.width() + shaderWidth - lineWidth, 0f, intArrayOf(Color.parseColor("#00009BFF"), Color.parseColor("#009BFF")), null, Shader.TileMode.CLAMP)
        val animator = ValueAnimator.ofInt(*values).apply {
            this.duration = duration
            this.repeatCount = repeatCount
            addUpdateListener {
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // Cancel also ends the animation, so this clears the field both on natural end and
                // on cancel, and that turns off the overlay in onDraw.
                override fun onAnimationEnd(animation: Animator) {
                    this@ColorStyleImageView.animator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            interpolator = LinearInterpolator()
        }
        animator.start()
        this.animator = animator
    }

    fun bindBitmap(bitmap: Bitmap? = null, newBitmap: Bitmap? = null, animate: Boolean = true) {
        // The new bitmap is shown if given, otherwise the single bitmap.
        val bitmapNew = if (newBitmap != null) newBitmap else bitmap
        setImageBitmap(bitmapNew)
        animator?.cancel()
        if (animate) {
            animateBounds.set(0F, 0F, max(drawable.bounds.width(), measuredWidth).toFloat(), max(drawable.bounds.height(), measuredHeight).toFloat())
            originalBitmap = BitmapDrawable(resources, bitmap)
            // Example: bounds 1080 px wide over a 540 px bitmap gives scale 2, a 3200 ms sweep and
            // a line of 3 dp in pixels divided by 2.
            val scale = (animateBounds.width() / (bitmapNew?.width?.toFloat() ?: 1f))
            lineWidth = ViewUtils.dpToPxFloat(3) / scale
            // With no newBitmap the sweep repeats forever (-1); otherwise it plays once. It starts
            // at -(width + shaderWidth), where the line's right edge sits at x 0, and ends at 0,
            // where the line lies past the right edge.
            applyAnimation(
                    duration = (1600 * (scale)).toLong(),
                    repeatCount = if (newBitmap == null) -1 else 0,
                    -(animateBounds.width() + shaderWidth).toInt(), 0)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.GONE) {
            animator?.cancel()
        }
    }

    init {
        controller.settings.setMaxZoom(8f)
        // Requires an activity context; any other Context makes the cast throw.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        (context as ComponentActivity).lifecycle.addObserver(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without a running animator only the normal image is drawn.
        if (animator?.animatedValue == null) {
            return
        }
        // An offscreen layer, so the SRC_IN paints below combine only with the bitmap drawn into
        // it.
        val saveCount = canvas.saveLayer(animateBounds, layerPaint)
        originalBitmap?.let {
            val matrix = imageMatrix
            canvas.concat(matrix)
            it.bounds = drawable.bounds
            it.draw(canvas)
        }
        // Moves both rectangles by the current animated offset.
        canvas.translate((animator?.animatedValue as? Int)?.toFloat() ?: 0f, 0f)
        canvas.drawRect(0f, 0f, animateBounds.width() + shaderWidth - lineWidth, animateBounds.height(), paintShader)
        canvas.drawRect(animateBounds.width() + shaderWidth - lineWidth, 0f, animateBounds.width() + shaderWidth, animateBounds.height(), paintLine)
        canvas.restoreToCount(saveCount)
    }

    private var currentMatrix: FloatArray? = null

    fun applyFilterStyle(mode: Int, index: Int, strength: Float) {
        // currentMatrix holds the last matrix built for the given mode, index and strength.
        currentMatrix = ColorMatrixFactory.buildColorMatrix(strength, mode, index)
        colorFilter = ColorMatrixColorFilter(ColorMatrix(currentMatrix))
        invalidate()
    }

    fun resetBrightness() {
        colorFilter = null
    }

    /**
     * Renders the current image at its intrinsic size with the view's color filter, producing an
     * opaque RGB_565 bitmap. If the drawable has no constant state, the unfiltered
     * drawable.toBitmap() result is returned instead.
     */
    fun generateBrightnessBitmap(): Bitmap {
        var bitmap: Bitmap? = null
        drawable.mutate().constantState?.newDrawable()?.apply {
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.RGB_565)
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            colorFilter = this@ColorStyleImageView.colorFilter
            draw(Canvas(bitmap!!))
        }
        return bitmap ?: drawable.toBitmap()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Follows the hosting activity: pauses on pause, resumes on resume and cancels on destroy.
        when (event) {
            Lifecycle.Event.ON_RESUME -> animator?.resume()
            Lifecycle.Event.ON_PAUSE -> animator?.pause()
            Lifecycle.Event.ON_DESTROY -> animator?.cancel()
            else -> {}
        }
    }
}
