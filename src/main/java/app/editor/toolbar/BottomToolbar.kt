/*
 * Lays out three equal-size buttons in a row along the bottom of the editor. The first two send
 * numeric step codes to the editor's frame layout, and the third shows a delete confirmation
 * carrying a DeleteAction. The frame layout is looked up lazily from the EditorActivity's view
 * cache on first use. So the view must sit in an EditorActivity whose layout holds that frame
 * before a button is pressed.
 */
package app.editor.toolbar

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import app.coloredit.EditFrameLayout
import app.nav.HeaderLayout
import app.utils.dp
import app.utils.ViewUtils.getEndOffset as right
import app.utils.ViewUtils.layoutAligned as setPosition
import app.utils.activityViewModels
import widgets.ToolbarButtons
import helper.DialogHelper
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel

class BottomToolbar(context: Context):ViewGroup(context){
    val primaryButton=ToolbarButtons.create(this, R.drawable.icon_crop_tool_tips,R.string.edge_detect_entire,PrimaryClickListener())
    val secondaryButton=ToolbarButtons.create(this, R.drawable.icon_rotate_tool_tips,R.string.rotate,SecondaryClickListener())
    val deleteButton=ToolbarButtons.create(this, R.drawable.icon_delete,R.string.delete, DeleteClickListener())

    init {
        // The bar matches the parent's width (-1) and is fixed at 85dp tall.
        layoutParams=LayoutParams(-1, (dp(85)).toInt())
        addView(primaryButton, LayoutParams(dp(55).toInt(), dp(55).toInt()))
        addView(secondaryButton, LayoutParams(dp(55).toInt(), dp(55).toInt()))
        addView(deleteButton, LayoutParams(dp(55).toInt(), dp(55).toInt()))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The first child's width stands for every button, and the leftover width is split into
        // childCount+1 gaps. For example, width 1080 with three 165px buttons gives (1080-495)/4 =
        // 146 by integer division.
        val spaceWidth=(measuredWidth-getChildAt(0).measuredWidth*childCount)/(childCount+1)
        // Each button sits 14dp below the top and one gap after the previous button's end, so the
        // outer margins match the inner gaps.
        setPosition(primaryButton,spaceWidth,dp(14).toInt())
        setPosition(secondaryButton,right(primaryButton)+spaceWidth,dp(14).toInt())
        setPosition(deleteButton,right(secondaryButton)+spaceWidth,dp(14).toInt())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children are measured first so their widths are ready for the gap calculation in
        // onLayout.
        measureChildren(widthMeasureSpec,heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Takes the view from the activity's view cache, finding and caching it on first use
    private fun getEditFrameLayout(context: Context):EditFrameLayout{
        // Throws ClassCastException unless the view's context is an EditorActivity.
        val activity=context as EditorActivity
        val className=EditFrameLayout::class.java.name
        // Entries are keyed by class name, so a cached view is returned without another
        // findViewById.
        return activity.views.getOrPut(className){
            when(className){
                HeaderLayout::class.java.name->{
                    val headerLayout=activity.findViewById<HeaderLayout>(R.id.header_layout)!!
                    activity.views[className]=headerLayout
                    headerLayout
                }
                EditFrameLayout::class.java.name->{
                    // Throws NullPointerException if the layout has no view with this id.
                    val editFrameLayout=activity.findViewById<EditFrameLayout>(R.id.frameLayoutEdit)!!
                    activity.views[className]=editFrameLayout
                    editFrameLayout
                }
                else -> {
                    throw IllegalArgumentException()
                }
            }
        } as EditFrameLayout
    }

    /**
     * Resolved on first access rather than when the toolbar is constructed.
     */
    private val editFrameLayout by lazy { getEditFrameLayout(context)}


    private inner class PrimaryClickListener:(View)->Unit{
        override fun invoke(view: View) {
            // Only hands the step code to the frame layout, which decides what it triggers.
            editFrameLayout.enqueueSteps(8001)
        }
    }

    private inner class SecondaryClickListener:(View)->Unit{
        override fun invoke(view: View) {
            editFrameLayout.enqueueSteps(8002)
        }
    }

    private inner class DeleteClickListener:(View)->Unit{
        override fun invoke(view: View) {
            // The deletion itself lives in DeleteAction, which is handed to the dialog along with
            // this toolbar.
            DialogHelper.showDeleteConfirm(this@BottomToolbar,DeleteAction(this@BottomToolbar,context))

        }
    }

    private val ocrViewModel by activityViewModels<OcrViewModel>()

    companion object {
        // Gives DeleteAction access to the private frame layout and view model; JvmStatic also
        // exposes them as static methods to Java callers.
        @JvmStatic
        fun editFrameOf(toolbar: BottomToolbar): EditFrameLayout = toolbar.editFrameLayout

        @JvmStatic
        fun ocrViewModelOf(toolbar: BottomToolbar): OcrViewModel = toolbar.ocrViewModel
    }

}
