/*
 * Supplies the editor's header view as a function value, finding it by id once and caching it in
 * the activity's views map.
 */
package app.coloredit

import android.content.Context
import android.view.View
import app.nav.HeaderLayout
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity

class EditorViewFinder(private val context: Context) : Function0<HeaderLayout> {
    override fun invoke(): HeaderLayout {
        return (context as EditorActivity).run {
            var viewId: Int
            val tag: String
            // The subject is always HeaderLayout's class name, so header_layout and that tag are
            // chosen.
            when(HeaderLayout::class.java.name) {
                HeaderLayout::class.java.name -> {
                    viewId = R.id.header_layout
                    tag = HeaderLayout::class.java.name
                }
                EditFrameLayout::class.java.name -> {
                    viewId = R.id.frame_layout
                    tag = EditFrameLayout::class.java.name
                }
                else -> throw IllegalArgumentException()
            }
            (views[tag] ?: findViewById<View>(viewId )!!.also { views[tag] = it }) as HeaderLayout
        }
    }
}
