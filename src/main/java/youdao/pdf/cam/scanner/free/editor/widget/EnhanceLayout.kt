package youdao.pdf.cam.scanner.free.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.results.LiveDataObserver
import app.scan.SelectableTileView
import app.utils.ViewUtils
import model.FilterItem
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.adapter.FilterAdapter
import youdao.pdf.cam.scanner.free.editor.viewmodel.FilterViewModel

/**
 * The colour step's enhance panel: one row of filter tiles (original, the online magic and erase,
 * the local grey, black and white, lighten and ID card), each showing its filter on a small copy
 * of the page. The tiles are its direct children.
 */
class EnhanceLayout(context: Context) : RecyclerView(context) {
    val filterAdapter = FilterAdapter()
    /**
     * The host must be a ComponentActivity or the cast throws. The delegate is lazy, so it throws
     * on first use rather than at construction.
     */
    private val filterViewModel by (context as ComponentActivity).viewModels<FilterViewModel>()
    /**
     * Observers are added once; later calls would otherwise add a second set.
     */
    private var observing = false
    /** The tiles last handed to the adapter, whose own list lags behind while it compares them. */
    private var tiles = listOf(
        FilterItem(null, R.string.filter_original, 1),
        FilterItem(null, R.string.filter_magic, 5),
        FilterItem(null, R.string.filter_erase, 6),
        FilterItem(null, R.string.filter_grey, 8),
        FilterItem(null, R.string.filter_bw, 9),
        FilterItem(null, R.string.filter_lighten, 10),
        FilterItem(null, R.string.filter_idcard, 11),
    )

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = filterAdapter
        itemAnimator = null
        overScrollMode = OVER_SCROLL_NEVER
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // An 8 dp gap before every tile except the first.
                if (parent.getChildAdapterPosition(view) != 0) outRect.left = ViewUtils.dpToPx(8)
            }
        })
        filterAdapter.submitList(tiles)
    }

    fun setOnFilterSelectListener(listener: (SelectableTileView, Int) -> Unit) {
        filterAdapter.setStyleSelectListener(listener)
    }

    fun clearSelected() {
        filterAdapter.currentView = null
    }

    /**
     * Shows the previews of the page at [path]: the local filters on its small copy at once, the
     * online ones when the server has answered.
     */
    fun setThumbnailResource(path: String) {
        if (!observing) {
            val owner = context as ComponentActivity
            filterViewModel.localFilterBitmap.observe(owner, LiveDataObserver(this, 1))
            // Online results land only on their own tile; the others keep what they show.
            filterViewModel.enhanceFilterBitmap.observe(owner) { bitmap -> updateTiles { if (it.id == 5) bitmap else it.bitmap } }
            filterViewModel.eraseFilterBitmap.observe(owner) { bitmap -> updateTiles { if (it.id == 6) bitmap else it.bitmap } }
            observing = true
        }
        // A new page first clears every preview, so the previous page's images do not linger while
        // the new ones load.
        updateTiles { null }
        filterViewModel.requestThumbnail(path)
    }

    private fun updateTiles(thumbnail: (FilterItem) -> Bitmap?) {
        // Fresh items each time, leaving the ones the adapter still holds unchanged while it
        // compares.
        tiles = tiles.map { item ->
            FilterItem(item.imgId, item.tvId, item.id).also { it.bitmap = thumbnail(item) }
        }
        filterAdapter.submitList(tiles)
    }

    companion object {
        /** The page's small copy: every tile shows it, the online ones until their own result comes. */
        @JvmStatic
        fun onBitmapChanged(layout: EnhanceLayout, bitmap: Bitmap?) {
            // Online tiles that already have their result keep it; every other tile takes the
            // small copy.
            layout.updateTiles { if ((it.id == 5 || it.id == 6) && it.bitmap != null) it.bitmap else bitmap }
        }
    }
}
