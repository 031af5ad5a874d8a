/*
 * On click, fetches the activity's cached EditFrameLayout from its views map, finding it by
 * R.id.frameLayoutEdit on first use, and enqueues step 4001 on it.
 */
package app.editor.toolbar

import android.content.Context
import android.view.View
import app.nav.HeaderLayout
import app.coloredit.EditFrameLayout
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity

class EditorViewClickHandler(private val context: Context) : (View) -> Unit {
    override fun invoke(v: View) {
        // The context must be an EditorActivity and the view an EditFrameLayout, or a cast throws;
        // later clicks reuse the view stored under the class name.
        val vg = (context as EditorActivity).let { activity ->
            activity.views.getOrPut(EditFrameLayout::class.java.name) {
                when (EditFrameLayout::class.java.name) {
                    HeaderLayout::class.java.name -> activity.findViewById<View>(R.id.headerLayout)!!
                    EditFrameLayout::class.java.name -> activity.findViewById<View>(R.id.frameLayoutEdit)!!
                    else -> throw IllegalArgumentException()
                }
            }
        } as EditFrameLayout
        vg.enqueueSteps(4001)
    }
}
