/*
 * Puts a header above an OcrContentLayout and gives the content all the height that the header and
 * vertical padding leave. bindFolderPath points the activity-scoped OcrViewModel, the same
 * instance the content layout resolves, at a folder and shows the folder's name.
 */
package app.coloredit

import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import app.nav.HeaderLayout
import youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel

/**
 * OcrActivity's page: a header with back and the document's name above the recognition page.
 */
class OcrFolderLayout(context: Context) : ViewGroup(context) {
    private val viewModel: OcrViewModel by (context as ComponentActivity).viewModels()
    val header = HeaderLayout(context).apply { setStyle(8003) }.also { addView(it) }
    val ocrContentView = OcrContentLayout(context).also { addView(it) }

    /** Binds the OCR view model to the page's folder, where the text is saved, and shows its name. */
    fun bindFolderPath(folderPath: String) {
        viewModel.bindOperationFolder(folderPath)
        // A null folder name leaves the header's title as it was.
        viewModel.folderName()?.let { header.setTitle(it) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(header, widthMeasureSpec, heightMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // With a height of 2000px, top padding 60, bottom padding 0 and a 150px header, the
        // content gets 1790px. Horizontal padding is not subtracted from the width.
        ocrContentView.measure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom - header.measuredHeight, MeasureSpec.EXACTLY)
        )
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        header.layout(0, paddingTop, header.measuredWidth, paddingTop + header.measuredHeight)
        // The content starts at the header's bottom edge, directly under it.
        ocrContentView.layout(0, header.bottom, ocrContentView.measuredWidth, header.bottom + ocrContentView.measuredHeight)
    }
}
