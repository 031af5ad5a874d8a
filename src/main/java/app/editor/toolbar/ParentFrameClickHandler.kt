/*
 * On click, enqueues step 5001 on the option bar's grandparent, which must be an EditFrameLayout
 * or the cast throws.
 */
package app.editor.toolbar

import android.view.View
import app.coloredit.EditFrameLayout

class ParentFrameClickHandler(private val optionBar: MultiImageOptionBar) : (View) -> Unit {
    override fun invoke(v: View) {
        (optionBar.parent.parent as EditFrameLayout).enqueueSteps(5001)
    }
}
