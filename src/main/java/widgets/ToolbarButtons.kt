package widgets

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import app.utils.ViewClickBinder
import app.utils.ViewUtils

/**
 * The editor bars' option button: icon above a 10sp label, handing clicks to [onClick]. The bar
 * adds it (55dp square) and places it.
 */
object ToolbarButtons {
    @JvmStatic
    fun create(parent: ViewGroup, @DrawableRes icon: Int, @StringRes text: Int, onClick: ((View) -> Unit)?): TextView =
        AppCompatTextView(parent.context).apply {
            setText(text)
            // A fixed gray that stays the same in every theme.
            setTextColor(Color.parseColor("#6D6D72"))
            // Setting textSize from Kotlin uses sp, so 10f is 10sp.
            textSize = 10f
            gravity = Gravity.CENTER
            // The icon is drawn above the text with no extra padding between them.
            ViewUtils.setDrawableTopWithPadding(this, icon, 0)
            // A null onClick leaves the button with no click handler.
            onClick?.let { ViewClickBinder.bind(this, it) }
        }
}

/**
 * The extension form of create, for Kotlin callers holding the bar itself.
 */
fun ViewGroup.createOptionButton(@DrawableRes icon: Int, @StringRes text: Int, onClick: ((View) -> Unit)?): TextView =
    ToolbarButtons.create(this, icon, text, onClick)
