/*
 * Shows an editor page for several images: a swipeable pager fills the space above a bottom option
 * bar, with previous and next arrows centred on the pager's left and right edges. The
 * activity-scoped view model's image list feeds the pager adapter. Each new list updates the
 * header's page counter. An empty list closes the activity. The header's delete, share and rename
 * actions are bound only when the view is attached, and the confirm listener is wrapped so it logs
 * a save event first.
 */
package youdao.pdf.cam.scanner.free.editor.ui

import analytics.Analytics
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.ComponentActivity
import androidx.viewpager2.widget.ViewPager2
import app.nav.HeaderLayout
import helper.shareFiles
import helper.showDeleteConfirm
import helper.showRenameDialog
import app.coloredit.ObserverAdapter
import app.editor.toolbar.MultiImageOptionBar
import app.utils.activityViewModels
import app.utils.bindClick as bindViewClick
import app.utils.dp
import app.utils.setOffset as layoutPosition
import app.utils.setPosition as layoutPositionTopRight
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.editor.adapter.MultiImageEditAdapter
import youdao.pdf.cam.scanner.free.editor.viewmodel.MultiImageEditViewModel

/**
 * 多图编辑页内容视图
 * <pre>
 * ┌────────┐
 * │ PAGER  │
 * ├────────┤
 * │  BAR   │
 * └────────┘
 * </pre>
 */
class MultiImageEditContentLayout(context: Context) : ViewGroup(context) {
    private var headerLayout: HeaderLayout? = null
    /**
     * The lookup result is stored even when it is null, so the header is searched for again on
     * each access until it is found.
     */
    private val headerOrNull get() = headerLayout ?: (context as Activity).findViewById<HeaderLayout>(R.id.header_layout).also { headerLayout = it }
    
    private val viewModel by activityViewModels<MultiImageEditViewModel>()
    
    val adapter = MultiImageEditAdapter()
    
    val viewPager = ViewPager2(context).apply {
        adapter = this@MultiImageEditContentLayout.adapter
        // Keeps one page built on each side of the current one.
        offscreenPageLimit = 1
    }
    
    val prevButton = ImageView(context).apply {
        val hPadding = 16.dp
        val vPadding = 24.dp
        // The inner side gets 24dp padding and the screen edge gets none, which widens the touch
        // area toward the pager.
        setPadding(0, hPadding, vPadding, hPadding)
        setImageResource(R.drawable.ic_prev)
        bindViewClick {
            // Going back from the first page asks for index -1; this relies on ViewPager2 limiting
            // the index to the adapter's range.
            viewPager.setCurrentItem(viewPager.currentItem - 1, true)
        }
    }
    
    val nextButton = ImageView(context).apply {
        val hPadding = 16.dp
        val vPadding = 24.dp
        setPadding(vPadding, hPadding, 0, hPadding)
        setImageResource(R.drawable.ic_next)
        bindViewClick {
            viewPager.setCurrentItem(viewPager.currentItem + 1, true)
        }
    }
    
    val bottomBar = MultiImageOptionBar(context)
    
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(viewPager, MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(prevButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(nextButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(bottomBar)
        
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The counter is 1-based; for example, position 2 of 5 shows 3 of 5, and an empty
                // adapter shows 0.
                headerOrNull?.setPageProgress(if (adapter.itemCount == 0) 0 else viewPager.currentItem + 1, adapter.itemCount)
            }
        })
        
        viewModel.images.observe(context as ComponentActivity) { items ->
            if (items.isEmpty()) {
                // 图片全部删除后关闭编辑页
                (context as Activity).setResult(1001)
                context.finish()
            } else {
                // Arrows are only hidden here; nothing in this layout shows them again.
                if (items.size == 1) {
                    prevButton.visibility = View.GONE
                    nextButton.visibility = View.GONE
                }
                adapter.submitList(items)
                headerOrNull?.setPageProgress(viewPager.currentItem + 1, items.size)
                // Redraws the current page, whose content may have changed without the list's
                // identity changing.
                adapter.notifyItemChanged(viewPager.currentItem)
                (context as AppCompatActivity).intent.apply {
                    val res = getIntExtra("poi_index", 0)
                    if (res != 0) {
                        // The extra jumps the pager once, without animation, to the requested
                        // start page. It is removed so that later list updates do not jump again.
                        // A value of 0 is skipped because page 0 is already the default.
                        viewPager.setCurrentItem(res, false)
                        removeExtra("poi_index")
                    }
                }
            }
        }
        
        viewModel.folderName.observe(context, ObserverAdapter(this, 0))
    }
    
    /**
     * The header's delete, share and rename act on the pages only while this page is shown: the
     * frame builds this layout in every mode, and binding at construction took the header over
     * from single and OCR edits.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        headerOrNull?.also { header ->
            header.setOnDeleteListener {
                header.showDeleteConfirm(DeleteCurrentItemAction(this))
            }
            header.setOnShareListener {
                // Share sends every page's file, not only the one being shown.
                val paths = adapter.currentList.map { it.path }.toTypedArray()
                header.shareFiles("image/*", *paths)
            }
            header.setOnUpdateFileNameListener {
                // Rename opens only once the folder name has a value.
                viewModel.folderName.value?.also { filename ->
                    header.showRenameDialog(filename, RenameFolderAction(this))
                }
            }
        }
    }

    private val editorTransData get() = (context as EditorActivity).editorTransData

    fun getCurrentImagePath(): String {
        // The list must not be empty; otherwise the index is out of bounds.
        return adapter.currentList[viewPager.currentItem].path
    }
    
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        viewPager.layoutPosition(0, 0)
        // Centres the arrow on the pager; for example, a pager spanning 0 to 1000 with a 48px
        // arrow puts the arrow's top at 476.
        prevButton.layoutPosition(0, (viewPager.top + viewPager.bottom) / 2 - prevButton.measuredHeight / 2)
        // Aligned to the end edge, at the same top as the previous arrow.
        nextButton.layoutPositionTopRight(0, prevButton.top, Gravity.END)
        bottomBar.layoutPosition(0, viewPager.bottom)
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(bottomBar, widthMeasureSpec, heightMeasureSpec)
        measureChild(prevButton, widthMeasureSpec, heightMeasureSpec)
        measureChild(nextButton, widthMeasureSpec, heightMeasureSpec)
        // The bars are measured first, so the pager's height is reduced by the bottom bar's
        // measured height.
        measureChildWithMargins(viewPager, widthMeasureSpec, 0, heightMeasureSpec, bottomBar.measuredHeight)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }
    
    fun setOnConfirmListener(listener: (v: View) -> Unit) {
        bottomBar.optionView.bindViewClick {
            // The save event is logged only when transfer data exists and saving is enabled; the
            // listener runs in every case.
            editorTransData?.apply {
                if (isSaveEnabled) {
                    Analytics.logEvent("doc_detail_edit_save", null)
                }
            }
            listener(it)
        }
    }

    companion object {
        /**
         * Static accessors let Java callers reach the private view model and header.
         */
        @JvmStatic
        fun viewModelOf(layout: MultiImageEditContentLayout) = layout.viewModel

        @JvmStatic
        fun updateFolderName(layout: MultiImageEditContentLayout, folderName: String) {
            layout.headerOrNull?.setTitle(folderName)
        }
    }
}
