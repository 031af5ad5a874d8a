package app.coloredit

import android.animation.ValueAnimator
import android.view.View
import app.camera.mode.CameraModeBar
import youdao.pdf.cam.scanner.free.editor.ui.OcrPagesLayout

/**
 * Applies an animated offset as translationX. Kind 0: the pages of OcrPagesLayout (image, text and
 * the image's toolbar slide together); kind 1: the mode labels of CameraModeBar.
 */
class ViewAnimationUpdater(private val view: View, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // animatedValue is read as Number, so both int and float animators work. The offset
        // replaces the translation and is not added to it.
        val offset = (animation.animatedValue as Number).toFloat()
        val targets = when (kind) {
            // Any kind other than 0 is cast to CameraModeBar. A view of another type throws
            // ClassCastException.
            0 -> (view as OcrPagesLayout).pageViews.asList()
            else -> (view as CameraModeBar).run { listOf(leftLabel, centerLabel, rightLabel) }
        }
        targets.forEach { it.translationX = offset }
    }
}
