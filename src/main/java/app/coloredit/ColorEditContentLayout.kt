/*
 * Stacks a filtered image view above a FilterToolbar and drives filter edits through an
 * activity-scoped FilterViewModel. Picking a filter tile resets the image to the original bitmap
 * and suspends on a network filter request. On success, the result is bound with random seek-bar
 * values and confirm is re-enabled. In batch edits, the chosen filter name is recorded per pager
 * page. Showing the layout replays clicks on toolbar children, and confirming sends ON_DESTROY to
 * the image view before closing.
 */
package app.coloredit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.utils.setOffset as layoutAt
import app.editor.toolbar.FilterToolbar
import app.scan.SelectableTileView
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import youdao.pdf.cam.scanner.free.ScannerApp
import youdao.pdf.cam.scanner.free.editor.viewmodel.FilterViewModel
import youdao.pdf.cam.scanner.free.editor.widget.ColorStyleImageView

@SuppressLint("ViewConstructor")
class ColorEditContentLayout(context: Context) : ViewGroup(context) {

    /**
     * When this is unset, confirm falls back to removeFrameStatus on the parent frame.
     */
    private var onConfirmListener: (() -> Unit)? = null

    val imageView = ColorStyleImageView(context)
    val colorEditView = FilterToolbar(context)
    /**
     * Maps a pager page index to the filter description chosen on that page; exposed live through
     * hashMap.
     */
    private val filterDescMap = hashMapOf<Int, String>()
    /**
     * Changed only after a request returns a non-null first bitmap; the initial value 1 maps to
     * "original".
     */
    private var filterType = 1

    /**
     * The context must be a ComponentActivity or this cast throws; the view model is therefore
     * shared with the whole activity.
     */
    private val filterViewModel by (context as ComponentActivity).viewModels<FilterViewModel> {
        ViewModelProvider.AndroidViewModelFactory(ScannerApp.instance)
    }

    init {
        // MarginLayoutParams is required because onMeasure calls measureChildWithMargins on this
        // child, which casts its params to that type.
        addView(imageView, MarginLayoutParams(MATCH_PARENT, MATCH_PARENT).also {
            it.leftMargin = 0
            it.topMargin = 0
        })
        addView(colorEditView, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        // Live slider changes reapply the style using the last filter type that succeeded.
        colorEditView.setColorStyleChangeListener { bright, contrast ->
            imageView.applyFilterStyle(filterType, bright, contrast)
        }
        colorEditView.setFilterSelectListener { view: SelectableTileView, type: Int ->
            colorEditView.btnConfirm.isEnabled = false
            filterViewModel.viewModelScope.launch(JobErrorHandler(view, this@ColorEditContentLayout, type)) {
                // Rebinding the original first stops the previous filter's result from showing
                // while the request runs.
                imageView.bindBitmap(filterViewModel.originalBitmap)
                applyNetFilter(colorEditView, type, view)
                // The description is stored per pager page, keyed by the current page index, so
                // each page keeps its own filter name.
                // Only the batch pager has pages; asking single or OCR edits for it would build it.
                val frame = parent as EditFrameLayout
                // The if has no braces, so only the map write below is conditional.
                if (frame.pendingSteps.any { it == 2000 || it == 2001 })
                filterDescMap[frame.multiMainLayout.viewPager.currentItem] = filterTypeDesc
            }
        }
        colorEditView.setConfirmListener {
            imageView.onStateChanged(context as ComponentActivity, Lifecycle.Event.ON_DESTROY)
            // invoke returns Unit when a listener is set, so the elvis fallback runs only when
            // onConfirmListener is null.
            onConfirmListener?.invoke() ?: (parent as EditFrameLayout).removeFrameStatus(true)
        }
    }

    /**
     * A null response skips the whole apply block, leaving the tile circle shown and confirm
     * disabled; a null first bitmap cancels the image animation instead.
     */
    private suspend fun applyNetFilter(view: FilterToolbar, type: Int, selectableTileView: SelectableTileView) {
        view.filterSeekBar?.run {
            this.alphaProgress = 0
            this.scaleProgress = 0
            setMode(1)
        }

        filterViewModel.requestNetFilter(type)?.apply {
            selectableTileView.hideCircle()
            if (first == null) {
                imageView.cancelAnimation()
                return
            }
            filterType = type
            view.filterSeekBar?.run {
                // nextInt(10) + 15 yields 15 to 24; for example, a roll of 3 gives 18, passed on
                // as scale 0.18f.
                val progress = Random.nextInt(10) + 15
                val brightness = Random.nextInt(10) + 15
                this.alphaProgress = progress
                this.scaleProgress = brightness
                styleSelectListener?.invoke(progress, this.scaleProgress / 100f)
            }
            imageView.bindBitmap(filterViewModel.originalBitmap, first, second)
            when(type) {
                8, 9, 10 -> {
                    imageView.applyFilterStyle(type, 0, 1f)
                }
                else -> {
                    imageView.applyFilterStyle(type, 0, 1f)
                }
            }
            colorEditView.btnConfirm.isEnabled = true
        }
    }


    /**
     * Stores the path and bitmap in the view model so that later filter requests start from them,
     * and zeroes the seek bar.
     */
    fun loadBitmap(bitmap: Bitmap, filePath: String) {
        filterViewModel.filepath = filePath
        imageView.resetBrightness()
        colorEditView.filterSeekBar?.run {
            this.alphaProgress = 0
            this.scaleProgress = 0
            setMode(1)
        }
        imageView.setImageBitmap(bitmap)
        filterViewModel.originalBitmap = bitmap
        colorEditView.enhanceBar?.setThumbnailResource(filePath)
    }

    /**
     * Builds a new bitmap from the image view on each access.
     */
    val coloredBitmap: Bitmap get() {
        return imageView.generateBrightnessBitmap()
    }

    /**
     * Any type not listed, including the initial 1, reports "original".
     */
    val filterTypeDesc: String get() {
        return when (filterType) {
            5 -> "magic"
            6 -> "erase"
            8 -> "grey"
            9 -> "bw"
            10 -> "lighten"
            11 -> "idcard"
            else -> "original"
        }
    }

    /**
     * Returns the same map instance, not a copy.
     */
    val hashMap get() = filterDescMap

    /**
     * The bounds passed in are ignored; the image sits at the origin and the toolbar starts at the
     * image's bottom.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        imageView.layoutAt(0, 0)
        colorEditView.layoutAt(0, imageView.bottom)
    }

    /**
     * The toolbar is measured first so that its height counts as used space for the image. For
     * example, 1000 px available and a 200 px toolbar leave the image at most 800 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(colorEditView, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(
            imageView, widthMeasureSpec,
            0,
            heightMeasureSpec, colorEditView.measuredHeight
        )
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        this.onConfirmListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            colorEditView.let {
                // Posting lets the click run after the children are laid out; the enhance bar
                // click is then posted again after the color switch click.
                it.colorSwitchContainer.post {
                    clickColorSwitchChild(it)
                }
            }
        }
        if (visibility == View.GONE) {
            colorEditView.enhanceBar?.clearSelected()
        }
    }

    private fun clickEnhanceBarChild(view: FilterToolbar) {
        view.enhanceBar?.also {
            // Clicks the second child only if it exists.
            it.getChildAt(1)?.performClick()
        }
    }

    private fun clickColorSwitchChild(view: FilterToolbar) {
        view.colorSwitchContainer.getChildAt(0)?.performClick()
        view.enhanceBar?.post {
            clickEnhanceBarChild(view)
        }
    }

    companion object {
        @JvmStatic
        fun viewModelOf(layout: ColorEditContentLayout): FilterViewModel = layout.filterViewModel
    }
}
