/*
 * Shows one color option as a 55 dp square tile with a text label under a tinted icon, and draws a
 * crown badge over the tile for some items. The view and the crown drawable are built once per
 * holder, so each bind call only resets the text, the icon and the overlay for the new item.
 */
package youdao.pdf.cam.scanner.free.editor.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import vip.VipManager
import model.FilterItem
import app.utils.ViewUtils
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.widget.CenteredImgTextView

class ColorViewHolder(context: Context) :
    RecyclerView.ViewHolder(CenteredImgTextView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewUtils.dpToPx(55),
            ViewUtils.dpToPx(55)
        )
    }) {
    // Built once and reused on every bind. Its bounds are in the tile's own pixels: 28 to 41 dp
    // across and 6 to 19 dp down, a 13 dp square near the top-right of the 55 dp tile.
    private val vipCrown =
        ViewUtils.getDrawableCompat(itemView, R.drawable.ic_vip).apply {
            val b = ViewUtils.dpToPx(6)
            setBounds(
                ViewUtils.dpToPx(28),
                b,
                ViewUtils.dpToPx(41),
                ViewUtils.dpToPx(19)
            )
        }

    fun bind(item: FilterItem) {
        val tv = (itemView as CenteredImgTextView)
        val icon = item.imgId
        tv.text = ViewUtils.getStringCompat(tv, item.tvId)
        tv.setTextColor(Color.parseColor("#6D6D72"))
        // Uniform auto-sizing lets the label shrink to fit one line. The next call limits the text
        // to 5 to 10 dp in 1 dp steps.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            tv,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            tv,
            5,
            10,
            1,
            TypedValue.COMPLEX_UNIT_DIP
        )
        // A null imgId gives no top drawable, so only the label shows.
        val iconDrawable = icon?.let {
                AppCompatResources.getDrawable(tv.context, it)
            }

        // A state list uses the first entry that matches. A selected view tints the icon with the
        // first color, and the entry holding 0 matches every other state, which gives white.
        iconDrawable?.setTintList(
            ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(0)
                ),
                intArrayOf(Color.parseColor("#009BFF"), Color.WHITE)
            )
        )

        // WithIntrinsicBounds sizes the icon from the drawable itself and places it above the
        // text.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            iconDrawable,
            null,
            null
        )
        tv.maxLines = 1
        // items of type 7 carry a crown badge for users without VIP
        if (item.id == 7 && !VipManager.isVip) {
            // The badge is added or removed on every bind, so a recycled holder does not keep a
            // badge from its previous item.
            itemView.overlay.add(vipCrown)
        } else {
            itemView.overlay.remove(vipCrown)
        }
    }
}
