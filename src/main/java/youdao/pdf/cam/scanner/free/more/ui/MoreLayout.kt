/*
 * Builds the More screen in code as a ViewGroup with a title, a full-width free trial button and a
 * list backed by MoreAdapter, and places them by hand. Each onResume shows the button only to
 * non-VIP users. Both onMeasure and onLayout branch on that visibility, so when the button is
 * hidden the list moves up under the title. The layout observes the activity lifecycle, which
 * requires a ComponentActivity context, and it paints the window's decor view white when it is
 * attached.
 */
package youdao.pdf.cam.scanner.free.more.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import app.utils.bindClick
import app.utils.color
import app.utils.dp
import app.utils.isRtl
import app.utils.occupiedHeight
import app.utils.setPosition
import app.utils.setStyle
import vip.VipManager
import youdao.pdf.cam.scanner.free.R

class MoreLayout(
    context: Context,
    set: AttributeSet? = null
) : ViewGroup(context, set), DefaultLifecycleObserver {

    // Left: More
    private val tvMoreTitle: AppCompatTextView

    /**
     * Its visibility decides where the list starts in both onMeasure and onLayout, so those two
     * branches must stay in step.
     */
    private val btnTryFree: MaterialButton

    private val listView: RecyclerView

    /**
     * Children are added as title, button, list; the closing lifecycle registration casts the
     * context to ComponentActivity and throws for any other context.
     */
    init {

        tvMoreTitle = AppCompatTextView(context).also {
            // onLayout reads these left and top margins back as the title's x and y.
            it.layoutParams = MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT
            ).also { param ->
                param.setMargins(dp(16), dp(18), 0, 0)
            }
            it.setText(R.string.more)
            it.textSize = 27f
            it.setTextColor(it.color(R.color.color_970FF4))
            it.setStyle(R.style.bold)
            addView(it)
        }

        btnTryFree = MaterialButton(context).also {
            // measureChildWithMargins subtracts the 16 start and end margins from the parent
            // width, so MATCH_PARENT yields the width minus 32, at a fixed height of 60.
            it.layoutParams = MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT,
                dp(60)
            ).also { param ->
                param.setMargins(dp(16), dp(22), dp(16), 0)
            }

            it.setText(R.string.free_trial)
            it.textSize = 19f
            it.setTextColor(Color.WHITE)
            it.setStyle(R.style.medium)
            // keep text case
            it.isAllCaps = false
            // set eliminate spacing of top and bottom away from outside text
            it.insetTop = 0
            it.insetBottom = 0
            it.cornerRadius = dp(10)
            addView(it)
            // A tap opens the VIP guide for the More banner scenario when that scenario allows it.
            it.bindClick(MoreBannerClickListener(context))
        }

        listView = RecyclerView(context).also {
            it.layoutParams = MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT
            ).also { param ->
                param.setMargins(0, dp(5), 0, 0)
            }
            it.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = MoreAdapter()

            // The rectangle is 0.5 high and has no fixed width, so the divider decoration
            // stretches it across each row gap.
            val divider = GradientDrawable().also { d ->
                d.shape = GradientDrawable.RECTANGLE
                d.setColor(Color.parseColor("#E7E8EB"))
                d.setSize(0, dp(0.5))
            }

            // InsetDrawable insets are left and right, not start and end, so the values are
            // swapped in RTL. In LTR the left is 16 and the right is 26; in RTL the left is 26 and
            // the right is 16, which keeps the 16 gap on the reading-start side.
            val startInset = dp(if (it.isRtl()) 26 else 16)
            val endInset = dp(if (it.isRtl()) 16 else 26)
            val insetDivider = InsetDrawable(divider, startInset, 0, endInset, 0)
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).also { decoration ->
                decoration.setDrawable(insetDivider)
            }
            it.addItemDecoration(itemDecoration)
            addView(it)
            // No overscroll effect is drawn at the list's ends.
            it.overScrollMode = OVER_SCROLL_NEVER
        }
        (context as ComponentActivity).lifecycle.addObserver(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context as Activity
        activity.window.decorView.setBackgroundColor(Color.WHITE)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Positions are computed top-down from bottoms already set above. Example: title bottom 70
     * gives button top 70 + 22 = 92 and bottom 152, so the list starts at 152 + 5 = 157.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        tvMoreTitle.setPosition(
            x = (tvMoreTitle.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
            y = (tvMoreTitle.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
            gravity = Gravity.START,
        )

        btnTryFree.setPosition(
            x = (btnTryFree.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0,
            y = tvMoreTitle.bottom + ((btnTryFree.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
            gravity = Gravity.START,
        )

        // A hidden button is GONE and its bottom is not updated, so the list is anchored to the
        // title instead.
        if (btnTryFree.isVisible) {
            listView.setPosition(
                0,
                btnTryFree.bottom + ((listView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
                Gravity.START
            )
        } else {
            listView.setPosition(
                0,
                tvMoreTitle.bottom + ((listView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0),
                Gravity.START
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1. title
        measureChild(tvMoreTitle, widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(btnTryFree, widthMeasureSpec, 0, heightMeasureSpec, 0)
        // heightUsed matches the onLayout branch: title plus button while the button shows, title
        // alone when it is hidden.
        val listViewTop = if (btnTryFree.isVisible) {
            tvMoreTitle.occupiedHeight + btnTryFree.occupiedHeight
        } else {
            tvMoreTitle.occupiedHeight
        }
        measureChildWithMargins(
            listView,
            widthMeasureSpec,
            0,
            heightMeasureSpec,
            listViewTop
        )
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Changing visibility between VISIBLE and GONE requests a new layout, so onMeasure and
        // onLayout rerun with the matching branch.
        btnTryFree.isVisible = !VipManager.isVip
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

}
