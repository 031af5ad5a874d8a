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
import app.ext.layoutAt
import app.ext.resolveText
import app.stats.FilterStats
import app.stats.FilterStatsErrorHandler
import app.editor.toolbar.FilterToolbar
import app.scan.SelectableTileView
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import youdao.pdf.cam.scanner.free.ScannerApp
import youdao.pdf.cam.scanner.free.editor.viewmodel.FilterViewModel
import youdao.pdf.cam.scanner.free.editor.widget.ColorStyleImageView

@SuppressLint("ViewConstructor")
class ColorEditContentLayout(context: Context) : ViewGroup(context) {

    private var onConfirmListener: (() -> Unit)? = null

    val imageView = ColorStyleImageView(context)
    val colorEditView = FilterToolbar(context)
    private val filterDescMap = hashMapOf<Int, String>()
    private var filterType = 1

    /**
     * The view model is scoped to the hosting activity, so the context must be a ComponentActivity
     * or this throws ClassCastException on first use.
     */
    private val filterViewModel by (context as ComponentActivity).viewModels<FilterViewModel> {
        ViewModelProvider.AndroidViewModelFactory(ScannerApp.INSTANCE)
    }

    init {
        addView(imageView, MarginLayoutParams(MATCH_PARENT, MATCH_PARENT).also {
            it.leftMargin = 0
            it.topMargin = 0
        })
        addView(colorEditView, ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        colorEditView.setColorStyleChangeListener { bright, contrast ->
            imageView.applyFilterStyle(filterType, bright, contrast)
        }
        colorEditView.setFilterSelectListener { view: SelectableTileView, type: Int ->
            colorEditView.btnConfirm.isEnabled = false
            filterViewModel.viewModelScope.launch(JobErrorHandler(view, this@ColorEditContentLayout, type)) {
                imageView.bindBitmap(filterViewModel.originalBitmap)
                applyNetFilter(colorEditView, type, view)
                // The description is stored per pager page, keyed by the current page index, so
                // each page keeps its own filter name.
                filterDescMap[(parent as EditFrameLayout).multiMainLayout.viewPager.currentItem] = filterTypeDesc
            }
        }
        colorEditView.setConfirmListener {
            // Record the enhance item that is currently selected
            colorEditView.enhanceBar?.filterAdapter?.currentView?.let { currentView ->
                val group = currentView.parent as? ViewGroup
                // The selected tile's position among its siblings is used as the index into the
                // adapter list; a missing parent or an out-of-range index skips the record.
                if (group != null) {
                    val index = group.indexOfChild(currentView)
                    val item = colorEditView.enhanceBar?.filterAdapter?.currentList?.getOrNull(index)
                    if (item != null) {
                        FilterStats.lastFilter = colorEditView.resolveText(item.text)
                        FilterStats.file?.let { file ->
                            MainScope().launch(Dispatchers.IO + FilterStatsErrorHandler()) {
                                FilterStats.save(file)
                            }
                        }
                    }
                }
            }
            imageView.onStateChanged(context as ComponentActivity, Lifecycle.Event.ON_DESTROY)
            // A listener set through setOnConfirmListener replaces the default of closing the
            // frame; without one, the parent must be an EditFrameLayout.
            onConfirmListener?.invoke() ?: (parent as EditFrameLayout).removeFrameStatus(true)
        }
    }

    private suspend fun applyNetFilter(view: FilterToolbar, type: Int, selectableTileView: SelectableTileView) {
        view.filterSeekBar?.run {
            // Sliders go back to zero before the request so a slow or failed request doesn't leave
            // the previous filter's values showing.
            this.progress = 0
            this.brightness = 0
            resetProgress(1)
        }

        filterViewModel.requestNetFilter(type)?.apply {
            selectableTileView.hideCircle()
            // A null first bitmap means the filter produced nothing; filterType keeps its previous
            // value and Confirm remains disabled.
            if (first == null) {
                imageView.cancelAnimation()
                return
            }
            filterType = type
            view.filterSeekBar?.run {
                // Both values fall in 15..24 because nextInt(10) returns 0..9.
                val progress = Random.nextInt(10) + 15
                val brightness = Random.nextInt(10) + 15
                this.progress = progress
                this.brightness = brightness
                onChanged?.invoke(progress, this.brightness / 100f)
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


    fun loadBitmap(bitmap: Bitmap, filePath: String) {
        filterViewModel.filepath = filePath
        imageView.resetBrightness()
        colorEditView.filterSeekBar?.run {
            this.progress = 0
            this.brightness = 0
            resetProgress(1)
        }
        imageView.setImageBitmap(bitmap)
        filterViewModel.originalBitmap = bitmap
        colorEditView.enhanceBar?.setThumbnailResource(filePath)
    }

    fun getColoredBitmap(): Bitmap {
        return imageView.generateBrightnessBitmap()
    }

    /**
     * Codes without an entry here, including the initial value 1, report "original".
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

    fun getHashMap() = filterDescMap

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        imageView.layoutAt(0, 0)
        colorEditView.layoutAt(0, imageView.bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The toolbar is measured first so its height can be reserved, leaving the image the
        // remaining height.
        measureChild(colorEditView, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(
            imageView, widthMeasureSpec,
            0,
            heightMeasureSpec, colorEditView.measuredHeight
        )
        // The superclass call sets this group's own size from the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        this.onConfirmListener = listener
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            colorEditView.let {
                // Posting lets the container finish laying out its children before the first one
                // is clicked.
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
            it.getChildAt(1)?.performClick()
        }
    }

    private fun clickColorSwitchChild(view: FilterToolbar) {
        view.colorSwitchContainer.getChildAt(0)?.performClick()
        // The enhance bar click is posted again so it runs after the colour switch click has
        // updated the bar.
        view.enhanceBar?.post {
            clickEnhanceBarChild(view)
        }
    }
}
