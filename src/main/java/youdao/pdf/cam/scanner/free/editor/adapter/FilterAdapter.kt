/*
 * Lists filter items as tiles and reports a chosen tile to a listener, with one item type locked
 * behind VIP. The adapter itself is the (view, position) callback handed to each tile's click
 * listener. invoke either applies the filter at once or, for the locked type, only after the
 * purchase screen returns success. Applying stores the tile in currentView, which moves the
 * selected state, and then passes the tile and the item id to the listener given to
 * setStyleSelectListener.
 */
package youdao.pdf.cam.scanner.free.editor.adapter

import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import analytics.Analytics
import vip.BannerScenario
import vip.VipManager
import model.FilterItem
import app.scan.SelectableTileView
import app.utils.StyleClickListener

class FilterAdapter : ListAdapter<FilterItem, FilterViewHolder>(FilterDiff()),
    Function2<View, Int, Unit> {
    /**
     * Reassigning this moves isSelected from the old tile to the new one through
     * CurrentViewDelegate.
     */
    var currentView: View? by CurrentViewDelegate()

    /**
     * Null until setStyleSelectListener is called. Until then, applying a filter only updates the
     * selection.
     */
    private var styleChangeListener: ((view: SelectableTileView, type: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        val context = parent.context
        return FilterViewHolder(context)
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(currentList[position])
        holder.itemView.setOnClickListener(StyleClickListener(position, this))
    }

    private fun executeEnhance(view: View, position: Int) {
        currentView = view
        // Casts to SelectableTileView, the view type FilterViewHolder creates. It passes the
        // item's id, not its position, as the type.
        styleChangeListener?.invoke(view as SelectableTileView, currentList[position].id)
    }

    override fun invoke(view: View, position: Int) {
        // Analytics events are chosen by list position (1 or 2), not by item id, and they fire
        // before the VIP check.
        when (position) {
            1 -> {
                Analytics.logEvent("filter_magic_click", null, null, null, 14)
            }
            2 -> {
                Analytics.logEvent("filter_erase_click", null, null, null, 14)
            }
        }
        // items of type 6 need VIP; without it the filter is applied only after a successful purchase
        if (currentList[position].id == 6 && !VipManager.isVip) {
            val context = view.context
            // The result callback keeps the tapped view and position, so a successful purchase
            // applies that same tile.
            val resultLauncher = (context as AppCompatActivity).activityResultRegistry.register(
                "eraser_vip",
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                if (result.resultCode == AppCompatActivity.RESULT_OK) {
                    executeEnhance(view, position)
                }
            }
            BannerScenario.Erase.onBannerClick(context, resultLauncher)
        } else {
            executeEnhance(view, position)
        }
    }

    fun setStyleSelectListener(listener: (view: SelectableTileView, type: Int) -> Unit) {
        styleChangeListener = listener
    }
}
