package app.home

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.utils.ViewClickBinder
import app.utils.ViewUtils
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.scan.CameraActivity

/**
 * The content of HomeFunctionDialog: one row for each of the camera's modes, labelled as on the
 * camera's mode bar (text, single, batch). A row opens the camera on its mode, then the sheet is
 * dismissed through onDismiss.
 */
class HomeFunctionView(context: Context) : LinearLayout(context) {
    var onDismiss: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        setPadding(0, ViewUtils.dpToPx(8), 0, ViewUtils.dpToPx(8))
        // A label's index in this array is the mode passed to CameraActivity.start. Reordering the
        // labels changes which mode each row opens.
        intArrayOf(R.string.com_bar_single_shoot, R.string.com_bar_normal, R.string.com_bar_batch_shoot)
            .forEachIndexed { mode, label ->
                val row = AppCompatTextView(context).apply {
                    setText(label)
                    textSize = 16f
                    setTextColor(ViewUtils.getColorCompat(this, R.color.text_main))
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(ViewUtils.dpToPx(24), 0, ViewUtils.dpToPx(24), 0)
                    ViewUtils.setSelectableItemBackground(this)
                }
                ViewClickBinder.bind(row) {
                    // The camera starts before the sheet is dismissed. If onDismiss was never set,
                    // the sheet stays open.
                    CameraActivity.start(context, mode)
                    onDismiss?.invoke()
                }
                addView(row, LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(56)))
            }
    }
}
