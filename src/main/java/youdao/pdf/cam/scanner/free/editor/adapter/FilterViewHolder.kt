/*
 * Binds a filter item to a 60 dp SelectableTileView. It sets the label, a thumbnail taken from the
 * item's bitmap or else its drawable resource, an optional color-matrix preview and a crown badge
 * for the locked type. Each branch resets what the other branch sets, so a recycled holder carries
 * no image, color filter or badge from its last item.
 */
package youdao.pdf.cam.scanner.free.editor.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import vip.VipManager
import model.FilterItem
import app.scan.ColorMatrixFactory
import app.scan.SelectableTileView
import app.utils.ViewUtils
import youdao.pdf.cam.scanner.free.R

class FilterViewHolder(context: Context) :
    RecyclerView.ViewHolder(SelectableTileView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewUtils.dpToPx(60),
            ViewUtils.dpToPx(60)
        )
    }) {
    // Built once per holder. Bounds of 45 to 60 dp across and 0 to 15 dp down put a 15 dp square
    // in the top-right corner of the 60 dp tile.
    private val vipCrown =
        ViewUtils.getDrawableCompat(itemView, R.drawable.ic_vip).apply {
            setBounds(
                ViewUtils.dpToPx(45),
                0,
                ViewUtils.dpToPx(60),
                ViewUtils.dpToPx(15)
            )
        }

    fun bind(item: FilterItem) {
        val tv = (itemView as SelectableTileView)
        tv.tv.text = itemView.context.getString(item.tvId)

        // A ready bitmap takes priority over the resource icon.
        if (item.bitmap == null) {
            val icon = item.imgId
            val iconDrawable = icon?.let {
                    // mutate gives this drawable its own state, so changes made to it here do not
                    // spread to other drawables loaded from the same resource.
                    AppCompatResources.getDrawable(
                        itemView.context,
                        it
                    )?.mutate()
                }
            iconDrawable?.setBounds(
                ViewUtils.dpToPx(10),
                ViewUtils.dpToPx(4),
                ViewUtils.dpToPx(10),
                ViewUtils.dpToPx(17)
            )
            // A null imgId sets a null drawable, which clears any earlier image.
            tv.img.setImageDrawable(iconDrawable)
        } else {
            tv.img.setImageBitmap(item.bitmap)
        }
        // types 8 to 11 preview their color matrix on the thumbnail
        when (item.id) {
            8,
            9,
            10,
            11 -> {
                // The item id selects the matrix. The other two arguments stay at 1.0f and 0 for
                // every previewed type.
                val matrix = ColorMatrixFactory.buildColorMatrix(
                    1.0f,
                    item.id, 0
                )
                tv.imageView.colorFilter = ColorMatrixColorFilter(ColorMatrix(matrix))
                tv.imageView.invalidate()
            }
            // other types show the thumbnail as it is, also in a holder reused from types 8 to 11
            else -> tv.imageView.colorFilter = null
        }
        // items of type 6 carry a crown badge for users without VIP
        if (item.id == 6 && !VipManager.isVip) {
            itemView.overlay.add(vipCrown)
        } else {
            itemView.overlay.remove(vipCrown)
        }
    }
}
