/*
 * Stacks three children: an image preview with its scan bar, the recognised-text editor, and an
 * action bar under the editor. showWorking switches between them, showing the preview while
 * recognition runs and the editor with its toolbar otherwise. setImageUri decodes a picture off
 * the main thread and hands it to recognizeBitmap, which recognises the text on the IO dispatcher
 * and fills the editor. Both coroutines run in the OcrViewModel's scope, so they are cancelled
 * when that view model is cleared, not when this view detaches.
 */
package app.coloredit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.scan.BottomActionBar
import app.scan.ImagePreviewView
import app.scan.TextEditorScrollView
import app.scan.recognizeText
import app.utils.ViewClickBinder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.ExifUtils
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel

/**
 * Text recognition result page: the page image with the scan bar sweeping while the text-recognition
 * service works, then the editable text with its action bar (copy, TXT, Word, save).
 */
class OcrContentLayout(context: Context) : ViewGroup(context) {
    /**
     * Created lazily and scoped to the host activity, so the context must be a ComponentActivity.
     * Another view in the same activity that uses viewModels gets the same instance.
     */
    private val viewModel: OcrViewModel by (context as ComponentActivity).viewModels()

    /** Runs after the text is saved (SaveOcrClickListener); the host decides what saving means. */
    @JvmField
    var onConfirmListener: (() -> Unit)? = null

    val imagePreview = ImagePreviewView(context).also { addView(it) }
    val ocrResultView = TextEditorScrollView(context).also { addView(it) }
    val ocrToolbar = BottomActionBar(context).apply {
        ViewClickBinder.bind(btnCopy, CopyOcrClickListener(context, this@OcrContentLayout, this))
        ViewClickBinder.bind(btnSave, SaveOcrClickListener(this@OcrContentLayout, context))
        ViewClickBinder.bind(btnExportTxt, ExportTxtClickListener(context, this@OcrContentLayout, this))
        ViewClickBinder.bind(btnExportWord, OcrExportClickHandler(context, this@OcrContentLayout, this))
    }.also { addView(it) }

    /**
     * Starts in the result state: preview hidden, editor and toolbar shown.
     */
    init {
        showWorking(false)
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirmListener = listener
    }

    /** Loads the page (EXIF rotation applied) and recognises it. */
    fun setImageUri(uri: Uri) {
        viewModel.viewModelScope.launch {
            // A decode that yields null stops here, with no recognition and no toast.
            withContext(Dispatchers.IO) { ExifUtils.loadBitmap(context, uri) }?.let { recognizeBitmap(it) }
        }
    }

    /** Shows the page with the sweep, sends it to the text-recognition service, then shows the text. */
    fun recognizeBitmap(bitmap: Bitmap) {
        imagePreview.imageView.setImageBitmap(bitmap)
        showWorking(true)
        viewModel.viewModelScope.launch {
            val text = try {
                withContext(Dispatchers.IO) { recognizeText(context, bitmap) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Toast.makeText(context, R.string.ocr_failure, Toast.LENGTH_SHORT).show()
                ""
            }
            ocrResultView.setContent(text)
            showWorking(false)
        }
    }

    private fun showWorking(working: Boolean) {
        imagePreview.visibility = if (working) VISIBLE else GONE
        // The scan bar and the toolbar follow their partner's visibility, so exactly one of the
        // two groups shows.
        imagePreview.scanBar.visibility = imagePreview.visibility
        ocrResultView.visibility = if (working) GONE else VISIBLE
        ocrToolbar.visibility = ocrResultView.visibility
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        ocrToolbar.measure(exactWidth, heightMeasureSpec)
        imagePreview.measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        // The editor gets the height the toolbar leaves: with 1000px and a 150px toolbar it gets
        // 850px. The preview alone takes the full height.
        ocrResultView.measure(exactWidth, MeasureSpec.makeMeasureSpec(height - ocrToolbar.measuredHeight, MeasureSpec.EXACTLY))
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        imagePreview.layout(0, 0, imagePreview.measuredWidth, imagePreview.measuredHeight)
        ocrResultView.layout(0, 0, ocrResultView.measuredWidth, ocrResultView.measuredHeight)
        // The toolbar sits right under the editor. The preview overlaps the editor's area, which
        // works because only one of them is visible at a time.
        ocrToolbar.layout(0, ocrResultView.bottom, ocrToolbar.measuredWidth, ocrResultView.bottom + ocrToolbar.measuredHeight)
    }

    companion object {
        /**
         * Exposes the private view model to Java callers as a static method.
         */
        @JvmStatic
        fun viewModelOf(layout: OcrContentLayout): OcrViewModel = layout.viewModel
    }
}
