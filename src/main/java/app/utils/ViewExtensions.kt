package app.utils

import android.view.View
import android.widget.TextView
import androidx.activity.viewModels

// Kotlin extension forms of the ViewUtils helpers, for callers that use extension syntax.

fun View.dp(value: Number): Int = ViewUtils.dpToPx(value)

fun View.color(colorRes: Int): Int = ViewUtils.getColorCompat(this, colorRes)

fun View.loadDrawable(drawableRes: Int) = ViewUtils.getDrawableCompat(this, drawableRes)

fun View.isRtl(): Boolean = ViewUtils.isRtl(this)

val View.occupiedHeight: Int get() = ViewUtils.getMeasuredHeightWithMargins(this)

fun View.setPosition(x: Int, y: Int, gravity: Int) = ViewUtils.layoutAligned(this, x, y, gravity)

fun View.setOffset(x: Int, y: Int) = ViewUtils.`layoutAligned$default`(this, x, y)

fun TextView.setStyle(styleRes: Int) = ViewUtils.setTextAppearance(this, styleRes)

fun View.bindClick(action: (View) -> Unit) = ViewClickBinder.bind(this, action)

fun View.bind(handler: (View) -> Unit) = ViewClickBinder.bind(this, handler)

fun android.view.ViewGroup.setTransparentWindowDefaults() = Logger.setTransparentWindowDefaults(this)

val Number.dp: Int get() = ViewUtils.dpToPx(this)

/** The view model of the activity that hosts this view (activity-ktx's viewModels()). */
inline fun <reified VM : androidx.lifecycle.ViewModel> View.activityViewModels(): Lazy<VM> =
    (context as androidx.activity.ComponentActivity).viewModels()
