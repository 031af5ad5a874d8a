/*
 * Runs a confirmed delete: deletes the item through the toolbar's view model, sets activity result
 * 1001, then calls removeFrameStatus(false) on the edit frame.
 */
package app.editor.toolbar

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import app.editor.toolbar.BottomToolbar.Companion.editFrameOf
import app.editor.toolbar.BottomToolbar.Companion.ocrViewModelOf

class DeleteAction(private val toolbar: BottomToolbar,private val context: Context):()->Unit{
    override fun invoke() {
        ocrViewModelOf(toolbar).deleteItem()
        (context as AppCompatActivity).setResult(1001)
        editFrameOf(toolbar).removeFrameStatus(false)
    }
}
