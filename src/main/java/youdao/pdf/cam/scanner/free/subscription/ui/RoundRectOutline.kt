/*
 * Clips a view to a fixed-size rounded rectangle anchored at its top-left corner, using a corner
 * radius of 12 passed through toPx.
 */
package youdao.pdf.cam.scanner.free.subscription.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import app.utils.toPx

class RoundRectOutline(private val width:Int,private val height:Float): ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val radius = 12.toPx()
        outline.setRoundRect(0, 0, width, height.toInt(), radius)
    }
}
