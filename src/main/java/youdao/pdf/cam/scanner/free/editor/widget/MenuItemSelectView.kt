/*
 * A menu row text view with an optional start icon and an end icon that shows only while the row
 * is selected. It also has a title and an optional smaller, differently colored subtitle on a
 * second line.
 */
package youdao.pdf.cam.scanner.free.editor.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import app.utils.ViewUtils
import youdao.pdf.cam.scanner.free.R

class MenuItemSelectView(context: Context) : AppCompatTextView(context) {
    init {
        setTextColor(ViewUtils.getColorCompat(this, R.color.text_main))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        ViewUtils.setFontCompat(this, R.font.regular_font)
        gravity = Gravity.CENTER_VERTICAL
    }

    private var drawableStart: Drawable? = null

    fun addNavigationIcon(@DrawableRes res: Int) {
        compoundDrawablePadding = ViewUtils.dpToPx(8)
        drawableStart = ViewUtils.getDrawableCompat(this, res).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
        // The current end icon is reapplied here even when unselected; setSelected later decides
        // whether it stays.
        setCompoundDrawables(drawableStart, null, drawableEnd, null)
    }

    private var drawableEnd: Drawable? = null

    fun addSelectedIcon(@DrawableRes res: Int) {
        // Stored only; it appears the next time setSelected(true) runs.
        drawableEnd = ViewUtils.getDrawableCompat(this, res).apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setCompoundDrawables(drawableStart, null, if (selected) drawableEnd else null, null)
    }

    fun addTitle(title: String, subtitle: String? = null) {
        text = if (subtitle != null) {
            // Example: "Scan" and "Auto" give "Scan\nAuto". The span covers 4 to 9, starting at
            // the newline, so the whole subtitle is drawn at 10 dp in the subtitle color.
            val spannableString = SpannableString("$title\n$subtitle")
            subtitle.let {
                spannableString.setSpan(object : AbsoluteSizeSpan(10, true) {
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ViewUtils.getColorCompat(this@MenuItemSelectView, R.color.menu_subtitle_text)
                        super.updateDrawState(ds)
                    }
                }, title.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            spannableString
        } else {
            title
        }
    }
}
