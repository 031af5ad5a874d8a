/*
 * Handles the crop/rotate next button by logging a single or batch edge analytics event by editor
 * type, then closing the frame.
 */
package app.coloredit

import android.view.View
import analytics.Analytics
import youdao.pdf.cam.scanner.free.editor.EditorActivity

class NextClickAction(private val layout: CropRotateContentLayout) : (View) -> Unit {

    override fun invoke(view: View) {
        // A missing editorTransData gives -1, which logs no event; the frame is still closed for
        // every type.
        val type = (layout.context as EditorActivity).editorTransData?.type ?: -1
        if (type != 1000 && type != 1001) {
            if (type == 3000) {
                Analytics.logEvent("scan_batch_edge_next_click", null, null, null, 14)
            }
        } else {
            Analytics.logEvent("scan_single_edge_next_click", null, null, null, 14)
        }
        (layout.parent as EditFrameLayout).removeFrameStatus(true)
    }
}
