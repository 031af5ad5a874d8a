/*
 * Shows OCR output as two full-width pages laid side by side: the document image on the left and
 * the editable text to its right. A tab strip sits above them, and a toolbar sits below the image.
 * Choosing a tab animates the horizontal offset so that one page slides into view. The header's
 * title, share and rename actions are bound at construction. Share sends the pending image or text
 * file, depending on the current tab. Those paths are filled by bindFiles, which bindData also
 * calls before loading both pages.
 */
package youdao.pdf.cam.scanner.free.editor.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.nav.HeaderLayout
import com.alexvasilkov.gestures.Settings
import com.alexvasilkov.gestures.views.GestureImageView
import helper.shareFiles
import helper.showRenameDialog
import app.editor.toolbar.BottomToolbar
import app.utils.activityViewModels
import app.utils.dp
import app.utils.setOffset as layoutPosition
import app.coloredit.OcrContentLayout
import app.coloredit.ViewAnimationUpdater
import app.coloredit.TabIndicatorLayout
import youdao.pdf.cam.scanner.free.R
import java.io.File
import storage.ExifUtils
import youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel

/**
 * OCR 结果展示视图，两个页面，第一个是图片，第二个是文本
 */
class OcrPagesLayout(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private var headerLayout: HeaderLayout? = null
    /**
     * A null result is also stored, so the lookup repeats until the header exists.
     */
    private val headerOrNull get() = headerLayout ?: (context as Activity).findViewById<HeaderLayout>(R.id.header_layout)
        .also { headerLayout = it }

    private val viewModel by activityViewModels<OcrViewModel>()
    val tabs = TabIndicatorLayout(context)

    val imageView = GestureImageView(context).apply {
        controller.settings.setFitMethod(Settings.Fit.HORIZONTAL)
    }
    val confirmBar = OcrContentLayout(context)

    var bottomBar = BottomToolbar(context)

    /**
     * The tab animation indexes this array only at 0 and 1, which are the image and text pages.
     */
    val pageViews = arrayOf<View>(imageView, confirmBar, bottomBar)

    var pendingImage: String? = null
    var pendingText: String? = null

    init {
        id = R.id.ocr_layout
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, 24.dp))
        addView(imageView, MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(confirmBar, MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(bottomBar, LayoutParams(LayoutParams.MATCH_PARENT, 85.dp))

        tabs.apply {
            addTab("Image")
            addTab("Text")
            setupPages(imageView, confirmBar)
            setOnPageSelectedListener { index ->
                if (index == 0) {
                    (context as? AppCompatActivity)?.apply {
                        // The keyboard is hidden on returning to the image page, and only when
                        // some view has focus.
                        currentFocus?.windowToken ?: return@apply
                        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.hideSoftInputFromWindow(
                                currentFocus?.windowToken,
                                InputMethodManager.HIDE_NOT_ALWAYS
                            )
                    }
                }
                // For a 1080px-wide page, choosing Text animates from 0 to -1080, and choosing
                // Image animates from -1080 back to 0.
                ValueAnimator.ofInt(
                    if (index == 0) -pageViews[index].width else 0,
                    if (index == 0) 0 else -pageViews[index].width
                ).apply {
                    addUpdateListener(
                        ViewAnimationUpdater(this@OcrPagesLayout, 0)
                    )
                    duration = 300
                    start()
                }
            }
        }
        
        // The title is set once here; later renames are not picked up by this block.
        viewModel.folderName()?.apply {
            headerOrNull?.setTitle(this)
        }
        
        confirmBar.setOnConfirmListener {
            // Merges the image files before closing the activity.
            viewModel.mergeImageFiles()
            (context as AppCompatActivity).finish()
        }
        
        headerOrNull?.setOnShareListener {
            when (tabs.currentIndex) {
                // Nothing is shared if bindFiles has not yet found a file for the current tab.
                0 -> pendingImage?.let { this.shareFiles("image/*", it) }
                1 -> pendingText?.let { this.shareFiles("text/plain", it) }
            }
        }
        headerOrNull?.setOnUpdateFileNameListener {
            viewModel.folderName.value?.let { filename ->
                this.showRenameDialog(filename, OcrRenameAction(this))
            }
        }
    }


    /**
     * Step 8000: shows the document's page (the OCR view model's image) and its saved text (the
     * folder's .txt file); these are also the files that share sends.
     */
    fun bindData(folderPath: String) {
        bindFiles(folderPath)
        // The bitmap is replaced only when loading returns one.
        pendingImage?.let { ExifUtils.loadBitmap(this, it) }?.let { imageView.setImageBitmap(it) }
        // The text page shows an empty string when the folder has no .txt file.
        confirmBar.ocrResultView.setContent(pendingText?.let { File(it).readText() } ?: "")
    }

    /** The files that share sends; bound again after a rename, which moves them. */
    fun bindFiles(folderPath: String) {
        pendingImage = viewModel.getImage().value
        // The first .txt file in listing order is used. The path is null if the folder path is not
        // a readable directory.
        pendingText = File(folderPath).listFiles()?.firstOrNull { it.extension == "txt" }?.path
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        tabs.layoutPosition(0, 0)
        imageView.layoutPosition(0, tabs.bottom)
        // The text page starts just past the image page's right edge, off screen until the slide
        // animation moves it in.
        confirmBar.layoutPosition(imageView.right, tabs.bottom)
        // The toolbar sits directly under the image page.
        bottomBar.layoutPosition(0, imageView.bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(tabs, widthMeasureSpec, heightMeasureSpec)
        measureChild(bottomBar, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(imageView, widthMeasureSpec, 0, heightMeasureSpec, tabs.measuredHeight + bottomBar.measuredHeight)
        // Only the tab height is subtracted here, so the text page is taller than the image page
        // by the toolbar's height.
        measureChildWithMargins(confirmBar, widthMeasureSpec, 0, heightMeasureSpec, tabs.measuredHeight)
        // 两个页面横向并排，宽度为可用宽度的两倍
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) * 2, heightMeasureSpec)
    }

    companion object {
        /**
         * Static accessors expose the private view model and header to Java callers.
         */
        @JvmStatic
        fun viewModelOf(layout: OcrPagesLayout): OcrViewModel = layout.viewModel

        @JvmStatic
        fun headerLayoutOf(layout: OcrPagesLayout): HeaderLayout? = layout.headerOrNull
    }
}
