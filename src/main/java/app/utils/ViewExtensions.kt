/*
 * Kotlin extension forms that forward to ViewUtils, Logger, TextViewFactory, ButtonBuilder and
 * ViewClickBinder, so callers write view.dp(8) or group.textView { } instead of static calls. Most
 * are one-line delegations. withMargin edits existing layout params in place, and the builders
 * pass fixed masks that choose size and attachment.
 */
package app.utils

import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.activity.viewModels
import androidx.core.widget.TextViewCompat
import app.kotlin.util.ButtonBuilder
import com.google.android.material.button.MaterialButton
import media.TextViewFactory

/** Extension forms of the ViewUtils helpers for Kotlin callers. */
val Number.dp: Int get() = ViewUtils.dpToPx(this)

fun Number.toPx(): Float = ViewUtils.dpToPxFloat(this)

/**
 * Wraps the function in a new listener, so its return value is dropped and any earlier click
 * listener is replaced.
 */
fun View.bindClick(action: (View) -> Any?) = setOnClickListener { action(it) }

fun View.color(colorRes: Int) = ViewUtils.getColorCompat(this, colorRes)

fun View.placeAt(left: Int, top: Int) = ViewUtils.layoutAligned(this, left, top)

fun View.placeAtGravity(left: Int, top: Int, gravity: Int) = ViewUtils.layoutAligned(this, left, top, gravity)

fun View.setupIcon() = ViewUtils.setActionBarItemBackground(this)

fun TextView.underline() = ViewUtils.setUnderline(this)

fun TextView.applyStyle(@StyleRes style: Int) = TextViewCompat.setTextAppearance(this, style)

/**
 * Does nothing unless the layout params are already MarginLayoutParams. Any side not passed is set
 * to 0, overwriting an earlier margin, and the top margin stays as it was. The params are changed
 * in place without setLayoutParams.
 */
fun View.withMargin(marginStart: Int = 0, marginEnd: Int = 0, marginBottom: Int = 0) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.marginStart = marginStart
        it.marginEnd = marginEnd
        it.bottomMargin = marginBottom
    }
}

/** A wrap-content text view added to this group. */
fun ViewGroup.textView(block: AppCompatTextView.() -> Unit): AppCompatTextView =
    TextViewFactory.createTextView(this, 0, 0, block, 7)

/** A full-width material button added to this group. */
fun ViewGroup.materialButton(block: MaterialButton.() -> Unit): MaterialButton =
    ButtonBuilder.createButton(this, ViewGroup.LayoutParams.MATCH_PARENT, 0, block, 6)

/**
 * Same conversion as the Number.dp property; the receiver view is not used.
 */
fun View.dp(value: Number): Int = ViewUtils.dpToPx(value)

fun View.loadDrawable(drawableRes: Int) = ViewUtils.getDrawableCompat(this, drawableRes)

fun View.isRtl(): Boolean = ViewUtils.isRtl(this)

val View.occupiedHeight: Int get() = ViewUtils.getMeasuredHeightWithMargins(this)

/**
 * Same call as placeAtGravity, with x and y passed to ViewUtils.layoutAligned as left and top.
 */
fun View.setPosition(x: Int, y: Int, gravity: Int) = ViewUtils.layoutAligned(this, x, y, gravity)

fun View.setOffset(x: Int, y: Int) = ViewUtils.layoutAligned(this, x, y)

fun TextView.setStyle(styleRes: Int) = ViewUtils.setTextAppearance(this, styleRes)

fun View.bind(handler: (View) -> Unit) = ViewClickBinder.bind(this, handler)

fun android.view.ViewGroup.setTransparentWindowDefaults() = Logger.setTransparentWindowDefaults(this)

/** The view model of the activity that hosts this view (activity-ktx's viewModels()). */
inline fun <reified VM : androidx.lifecycle.ViewModel> View.activityViewModels(): Lazy<VM> =
    (context as androidx.activity.ComponentActivity).viewModels()
