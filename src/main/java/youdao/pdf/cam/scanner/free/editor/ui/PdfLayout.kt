/*
 * Stacks a header toolbar above a PDF preview and connects the toolbar's share, rename and
 * navigation actions to the hosting activity. A rename runs renameFileCoroutine on an IO
 * coroutine, and on success that function sets the toolbar title and fileName on the main thread.
 * The fileName setter keeps the first name it is given as openedName. Back then compares
 * openedName with the current title to decide whether to return a new name. Share and rename do
 * nothing until fileName has been set.
 */
package youdao.pdf.cam.scanner.free.editor.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.marginStart
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.utils.bindClick
import app.utils.dp
import app.utils.setOffset as layoutView
import app.utils.setPosition as layoutGravity
import com.github.barteksc.pdfviewer.PDFView
import helper.DialogHelper
import storage.ExifUtils
import helper.ShareHelper
import app.nav.HeaderLayout

@SuppressLint("ViewConstructor")
internal class PdfLayout(context: Context) : ViewGroup(context) {

    val preview: PDFView = PDFView(context, null)
    val toolbar: HeaderLayout = HeaderLayout(context).apply {
        setStyle(3000)
    }
    val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // A rename since opening makes the title differ from openedName. In that case the
            // activity result carries the title under "new_name"; otherwise the activity finishes
            // without setting a result.
            if (openedName != toolbar.titleView.text) {
                val intent = Intent().putExtra(
                    "new_name", toolbar.titleView.text
                )
                (context as Activity).setResult(Activity.RESULT_OK, intent)
            }
            (context as Activity).finish()
        }
    }
    var fileName: String? = null
        set(value) {
            // Only an assignment made while the field is still null is recorded. Opening "scan"
            // and renaming to "a" and then "b" leaves openedName as "scan", so back reports "b"
            // against the original name.
            if (field == null) openedName = value
            field = value
        }
    /** The name the PDF was opened with; back reports a rename against it. */
    private var openedName: String? = null

    init {
        addView(toolbar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(
            preview,
            MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
                // Gives 16dp side margins and no vertical margin; onMeasure subtracts these
                // margins from the preview's width.
                val s = dp(16)
                it.setMargins(s, 0, s, 0)
            }
        )
        toolbar.setOnShareListener {
            fileName?.let { name ->
                val filePath =
                    "${name}.pdf".let { ExifUtils.getFilePath(context, it) }
                ShareHelper.showShareDialog(it, "application/pdf", filePath)
            }
        }
        toolbar.setOnUpdateFileNameListener {
            fileName?.let { name ->
                DialogHelper.showRenameDialog(
                    toolbar, name.substringBeforeLast(".")
                ) { destName ->
                    (context as ComponentActivity).lifecycleScope.launch(
                        Dispatchers.IO
                    ) {
                        renameFileCoroutine(
                            context, name, destName, this@PdfLayout, toolbar
                        )
                    }
                    // Returns true at once, before the rename coroutine finishes. A failed rename
                    // is reported later by the toast in renameFileCoroutine.
                    true
                }
            }
        }
        // The toolbar's navigation button goes through the same callback as system back, so both
        // report a rename.
        toolbar.navView.bindClick {
            backCallback.handleOnBackPressed()
        }
        (context as AppCompatActivity).onBackPressedDispatcher.addCallback(
            backCallback
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(toolbar, widthMeasureSpec, heightMeasureSpec)
        // The toolbar's measured height counts as used height, so the preview fills only the space
        // below the toolbar, minus its margins.
        measureChildWithMargins(
            preview,
            widthMeasureSpec,
            0,
            heightMeasureSpec,
            toolbar.measuredHeight,
        )
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }


    override fun onLayout(
        changed: Boolean, l: Int, t: Int, r: Int, b: Int,
    ) {
        toolbar.layoutView(0, 0)
        // Places the preview at its start margin, directly under the toolbar's bottom edge.
        preview.layoutGravity(
            preview.marginStart,
            toolbar.bottom,
            Gravity.START,
        )
    }
}
