/*
 * Lays out an 85dp option bar with three 55dp buttons in a row from the start (rotate, OCR and
 * remove) and a circular image pinned to the end. Rotate goes to RotatePageClickLambda, OCR to
 * ParentFrameClickHandler and remove to EditorViewClickHandler. The activity-scoped
 * MultiImageEditViewModel is created lazily and exposed through viewModelOf for the rotate action.
 * The context must be a ComponentActivity.
 */
package app.editor.toolbar

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelLazy
import widgets.createOptionButton
import app.utils.dp
import app.utils.ViewUtils
import app.utils.setOffset
import app.utils.setPosition
import youdao.pdf.cam.scanner.free.editor.OcrActivity.DefaultFactoryProvider as ActivityOwnerFactory
import youdao.pdf.cam.scanner.free.editor.OcrActivity.ViewModelStoreProvider as ActivityViewModelStore
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.viewmodel.MultiImageEditViewModel

class MultiImageOptionBar(context: Context) : ViewGroup(context, null) {
    private val viewModelLazy: ViewModelLazy<MultiImageEditViewModel>
    private val firstButton: TextView
    private val thirdButton: TextView
    private val secondButton: TextView
    val optionView: AppCompatImageView

    private val viewModel: MultiImageEditViewModel
        get() = viewModelLazy.value

    init {
        val activity = context as ComponentActivity
        val factory = ActivityOwnerFactory(activity)
        viewModelLazy = ViewModelLazy(MultiImageEditViewModel::class, ActivityViewModelStore(activity), factory)
        firstButton = createOptionButton(
            R.drawable.ic_rotate_right,
            R.string.titleRotate,
            RotatePageClickLambda(this, context)
        ).apply {
            rotationX = 1f
        }
        // Added to the group before secondButton, but onLayout places it last in the row.
        thirdButton = createOptionButton(
            R.drawable.ic_remove,
            R.string.titleRemove,
            EditorViewClickHandler(context)
        )
        secondButton = createOptionButton(
            R.drawable.ic_ocr,
            R.string.titleOcr,
            ParentFrameClickHandler(this)
        )
        optionView = AppCompatImageView(context).apply {
            setImageResource(R.drawable.bg_circle_white)
            ViewUtils.setSelectableBorderlessBackground(this)
        }
        // The bar sets its own 85dp-tall parameters; a parent that adds it with other parameters
        // replaces them.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dp(85))
        addView(firstButton, LayoutParams(dp(55), dp(55)))
        addView(thirdButton, LayoutParams(dp(55), dp(55)))
        addView(secondButton, LayoutParams(dp(55), dp(55)))
        // Added without parameters, so it gets the ViewGroup default of wrap content in both
        // directions.
        addView(optionView)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        optionView.setPosition(dp(16), dp(20), Gravity.END)
        // Each button starts 16dp after the previous button's width; for example, at 1 px per dp
        // with 55 px buttons, x is 40, 111 and 182, all 14dp from the top.
        var x = dp(40)
        firstButton.setOffset(x, dp(14))
        x += dp(16) + firstButton.width
        secondButton.setOffset(x, dp(14))
        x += dp(16) + secondButton.width
        thirdButton.setOffset(x, dp(14))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured against the bar's own specs, and the buttons' fixed 55dp
        // parameters make them exactly 55dp.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    companion object {
        @JvmStatic
        fun viewModelOf(receiver: MultiImageOptionBar): MultiImageEditViewModel =
            receiver.viewModel
    }
}
