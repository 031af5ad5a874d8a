/*
 * Builds the home screen in code as a ViewGroup holding a title, a pro icon and a photo list, and
 * places them by hand in onMeasure and onLayout. It registers itself with the hosting activity's
 * lifecycle, so the context must be a ComponentActivity. On every resume it shows the pro icon
 * only to non-VIP users and scans image folders on the IO dispatcher. It then hands the result to
 * the PhotoAdapter together with a commit runnable, and schedules a redraw of the first row.
 */
package youdao.pdf.cam.scanner.free.home.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.CrossFadeDrawable
import app.home.PhotoSubmitCommitRunnable
import gallery.ImageFolderScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.utils.bindClick
import app.utils.color
import app.utils.dp
import app.utils.loadDrawable
import app.utils.occupiedHeight
import app.utils.setOffset
import app.utils.setPosition
import app.utils.setStyle
import vip.VipManager
import youdao.pdf.cam.scanner.free.R

/**
 * Home screen
 * - pro icon
 * - recycler view
 */
class HomeLayout(
    context: Context,
    set: AttributeSet? = null,
) : ViewGroup(context, set), DefaultLifecycleObserver {

    /**
     * App name heading; its top and bottom edges anchor the pro icon's vertical centre and the top
     * of the photo list in onLayout.
     */
    private val tvTitle: AppCompatTextView

    // Right: Pro
    private val tvPro: View

    /**
     * onResume casts this list's adapter back to PhotoAdapter, so the adapter set in init must
     * stay of that type.
     */
    @JvmField
    val photoList: RecyclerView

    /**
     * -1 means no scan has finished yet; onResume writes it only while it is still -1, so it keeps
     * the count from the first completed scan.
     */
    @JvmField
    var fileNum = -1

    /**
     * Children are added in the order title, pro icon, list, which is also their drawing order;
     * init ends by observing the activity lifecycle, and that cast throws if the context is not a
     * ComponentActivity.
     */
    init {
        // 1. title
        tvTitle = AppCompatTextView(context).also {
            // onLayout reads this top margin back as the title's y position, so changing it moves
            // the title and, through its bottom edge, the icon and the list.
            it.layoutParams = MarginLayoutParams(
                MarginLayoutParams.WRAP_CONTENT,
                MarginLayoutParams.WRAP_CONTENT
            ).also { param ->
                param.setMargins(0, dp(18), 0, 0)
            }
            it.setText(R.string.app_name)
            it.textSize = 27f
            it.setTextColor(it.color(R.color.color_970FF4))
            it.setStyle(R.style.bold)
            addView(it)
        }

        // 2. vip icon
        tvPro = View(context).also {
            it.id = R.id.home_pro

            val icon = it.loadDrawable(R.drawable.ic_home_pro)
            // The icon view takes the drawable's intrinsic size, so the picture is shown unscaled.
            it.layoutParams = LayoutParams(icon.intrinsicWidth, icon.intrinsicHeight)
            it.background = icon

            if (it.background != null) {
                // Wraps the icon and its alpha variant in a CrossFadeDrawable; 0xff is the top of
                // the 0–255 alpha range that Android drawables use.
                val crossFadeDrawable = CrossFadeDrawable(
                    it.background,
                    ContextCompat.getDrawable(it.context, R.drawable.ic_home_pro_alpha)
                )
                crossFadeDrawable.alpha = 0xff
                it.background = crossFadeDrawable
            }

            // A tap opens the VIP guide when the home top icon scenario allows it.
            it.bindClick(HomeTopIconClickListener(context))

            addView(it)
        }

        // 3. Photo list
        photoList = RecyclerView(context).also {
            it.layoutParams = MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT,
                MarginLayoutParams.MATCH_PARENT
            )
            // With clipToPadding off, rows scroll through the padding instead of being cut at its
            // edge.
            it.setPadding(dp(10.5), dp(8), dp(10.5), dp(8))
            it.clipToPadding = false

            it.adapter = PhotoAdapter()
            (it.adapter as PhotoAdapter).submitList(null)
            it.layoutManager = LinearLayoutManager(context)
            // No item animator, so notifyItemChanged(0) from RefreshPhotoItemRunnable rebinds the
            // row in place without an animation.
            it.itemAnimator = null
            ViewCompat.setScrollIndicators(it, View.SCROLL_INDICATOR_TOP)

            addView(it)
        }

        (context as ComponentActivity).lifecycle.addObserver(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context as Activity
        // Activity cast: the decor view behind this layout gets the window_bg colour each time the
        // layout is attached.
        activity.window.decorView.setBackgroundColor(color(R.color.window_bg))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Children are placed in order because later positions read the title's bottom. Example: title
     * top 54, bottom 94, icon height 24 gives icon y = (54 + 94 - 24) / 2 = 62, so the icon spans
     * 62..86 and its centre, 74, matches the title's.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        tvTitle.setPosition(
            x = dp(16),
            y = (tvTitle.layoutParams as? MarginLayoutParams)?.topMargin ?: 0,
            gravity = Gravity.START,
        )

        tvPro.setPosition(
            x = dp(16),
            y = (tvTitle.top + tvTitle.bottom - tvPro.measuredHeight) / 2,
            gravity = Gravity.END
        )

        // The list starts just below the title's bottom edge, plus a small gap.
        photoList.setOffset(0, tvTitle.bottom + dp(4))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 1. title
        measureChild(tvTitle, widthMeasureSpec, heightMeasureSpec)
        // 2. vip icon
        measureChild(tvPro, widthMeasureSpec, heightMeasureSpec)
        // 3. photo list
        val titleHeight: Int = tvTitle.occupiedHeight
        // Passing the title's occupied height as heightUsed makes the list's height the available
        // height minus the space the title takes.
        measureChildWithMargins(photoList, widthMeasureSpec, 0, heightMeasureSpec, titleHeight)

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    /**
     * Runs on every resume, so returning from a purchase or from the camera both refresh the icon
     * and the photo list.
     */
    override fun onResume(owner: LifecycleOwner) {
        tvPro.isVisible = !VipManager.isVip

        val activity = context as ComponentActivity
        // lifecycleScope ties the scan to the activity, so the coroutine is cancelled if the
        // activity is destroyed. The scan runs on the IO dispatcher and the adapter work resumes
        // on the main thread.
        activity.lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                ImageFolderScanner(context).scan()
            }

            if (fileNum == -1) {
                fileNum = list.size
            }

            (photoList.adapter as? PhotoAdapter)?.let { adapter ->
                val updatePosition = adapter.itemCount
                val lastModified = adapter.currentList.get(0).folder.lastModified()
                adapter.submitList(
                    list,
                    PhotoSubmitCommitRunnable(
                        new = list,
                        view = this@HomeLayout,
                        adapter = adapter,
                        updatePosition = updatePosition,
                        thumbnailModified = lastModified,
                    )
                )

                // The redraw of row 0 is scheduled 500 ms later, and only when the scan found
                // something.
                if (list.isNotEmpty()) {
                    this@HomeLayout.postDelayed(RefreshPhotoItemRunnable(adapter), 500)
                }
            }
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Hides the icon at once instead of waiting for the next onResume to read VipManager.isVip.
     */
    fun onVerified() {
        tvPro.isVisible = false
    }
}
