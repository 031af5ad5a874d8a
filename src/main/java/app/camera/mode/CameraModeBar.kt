/*
 * Draws the camera screen's mode strip: three tab labels, a menu button, a back button and a batch
 * folder button whose badge counts pictures. Each child adds itself as its property initializes,
 * so children are added in declaration order, and onMeasure then onLayout size and place them,
 * with the side tabs placed relative to the centre one. Assigning selectedIndex animates between
 * tab offsets, moves the selected state and shows the folder button only for index 2. A folder
 * click logs an event, then either opens the VIP guide through the activity result registry or
 * goes straight to launchEditor, and it does either only while batchId is set.
 */
package app.camera.mode

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import analytics.Analytics
import app.coloredit.ActivityResultDispatcher
import app.coloredit.ViewAnimationUpdater
import app.utils.ViewClickBinder
import app.utils.ViewUtils
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import model.EditorIntentBundle
import vip.BannerScenario
import vip.VipManager
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.scan.CameraActivity
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity

/**
 * The context must be a CameraActivity; it is also cast to Activity for back navigation and to
 * AppCompatActivity for its activityResultRegistry.
 */
class CameraModeBar(context: CameraActivity) : ViewGroup(context, null) {
    /**
     * While null, folder clicks do nothing; when set, it becomes the path handed to the editor.
     */
    var batchId: String? = null

    private val menuIcon = AppCompatImageView(context).apply {
        setImageResource(R.drawable.select_camera_menu)
        addView(this)
        ViewUtils.setSelectableBorderlessBackground(this)
        ViewClickBinder.bind(this) {
            (context as CameraActivity).showPopupMenu(this)
        }
    }

    private val backIcon = AppCompatImageView(context).apply {
        setImageResource(R.drawable.scan_back)
        setPadding(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6))
        ViewUtils.setSelectableBorderlessBackground(this)
        addView(this)
        ViewClickBinder.bind(this) {
            (context as Activity).onBackPressed()
        }
    }

    // Counts the batch's pictures at the folder icon's corner.
    val badgeDrawable: BadgeDrawable = BadgeDrawable.create(context).apply {
        number = 0
        horizontalOffset = ViewUtils.dpToPx(6)
        verticalOffset = ViewUtils.dpToPx(4)
        backgroundColor = ViewUtils.getColorCompat(this@CameraModeBar, R.color.signal)
    }

    private val folderIcon =
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_batch_folder)
            setPadding(ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6), ViewUtils.dpToPx(6))
            ViewUtils.setSelectableBorderlessBackground(this)
            // Starts hidden to match the initial selectedIndex of 1, since the setter does not run
            // for the initial value.
            visibility = View.GONE
            addView(this)
            ViewClickBinder.bind(this) { view ->
                batchId?.let {
                    // The event label is "camera#" followed by the badge count, so three added
                    // pictures log "camera#3".
                    Analytics.logEvent(
                        "scan_batch_finish",
                        "camera#".let {
                            StringBuilder(it)
                        }.append(badgeDrawable.number).toString()
                    )
                    // Non-VIP users see the guide screen first and reach the editor only after it
                    // returns RESULT_OK.
                    if (!VipManager.isVip) {
                        (context as AppCompatActivity).activityResultRegistry.register(
                            "batch_access",
                            ActivityResultContracts.StartActivityForResult(),
                            BatchFolderCallback(this@CameraModeBar, view, it)
                        ).apply {
                            // The guide opens only when BatchAccess.canShow() is true, and the
                            // scenario travels as the "scenario" extra.
                            BannerScenario.BatchAccess.let { scenario ->
                                if (scenario.canShow() && context != null) {
                                    launch(Intent(context, VipGuideActivity::class.java).apply {
                                        putExtra("scenario", scenario)
                                    })
                                }
                            }
                        }
                    } else {
                        launchEditor(this@CameraModeBar, view, it)
                    }
                }
            }
        }

    /**
     * A 3dp square drawn by DividerDrawable, placed centred 5dp from the top in onLayout.
     */
    private val divider = View(context).apply {
        layoutParams = LayoutParams(ViewUtils.dpToPx(3), ViewUtils.dpToPx(3))
        background = DividerDrawable()
        addView(this)
    }

    val leftLabel = createTabLabel(R.string.com_bar_single_shoot).apply {
        ViewClickBinder.bind(this, TextModeClickAction(this@CameraModeBar))
    }

    /**
     * Starts selected to match selectedIndex's initial value of 1.
     */
    val centerLabel = createTabLabel(R.string.com_bar_normal).apply {
        isSelected = true
        ViewClickBinder.bind(this, SingleModeClickAction(this@CameraModeBar))
    }

    val rightLabel = createTabLabel(R.string.com_bar_batch_shoot).apply {
        ViewClickBinder.bind(this, BatchModeClickAction(this@CameraModeBar))
    }

    /**
     * Array order fixes the indexes that selectedIndex and tabOffset use: 0 left, 1 centre, 2
     * right.
     */
    private val tabLabels = arrayOf(leftLabel, centerLabel, rightLabel)

    /**
     * Must be 0, 1 or 2 because it indexes tabLabels. The old field is read before it is
     * overwritten, since both the animation start and the label to deselect come from it;
     * assigning the current value skips both and only reapplies folder visibility.
     */
    var selectedIndex: Int = 1
        set(value) {
            if (value != field) {
                (ValueAnimator.ofFloat(
                    tabOffset(field).toFloat(), tabOffset(value).toFloat()
                ).apply {
                    // ViewAnimationUpdater receives the animated offset over the 250ms run.
                    addUpdateListener(ViewAnimationUpdater(this@CameraModeBar, 1))
                    duration = 250L
                }).start()
                tabLabels[field].isSelected = false
                tabLabels[value].isSelected = true
            }
            field = value
            // The batch folder is only shown in batch mode
            folderIcon.visibility = if (value == 2) View.VISIBLE else {
                View.GONE
            }
        }

    /** Counts a picture added to the batch on the folder icon's badge. */
    fun addBatchPicture() {
        badgeDrawable.number += 1
        BadgeUtils.attachBadgeDrawable(badgeDrawable, folderIcon)
    }

    /**
     * Shift that brings a tab to the centre, from current widths: with left 80, centre 100 and
     * right 120 wide, index 0 gives 90 and index 2 gives -110. Before layout the widths are 0, so
     * every index gives 0.
     */
    private fun tabOffset(index: Int): Int = when (index) {
        0 -> (tabLabels[0].width + tabLabels[1].width) / 2
        1 -> 0
        2 -> -(tabLabels[1].width + tabLabels[2].width) / 2
        else -> 0
    }

    private fun createTabLabel(@StringRes resId: Int): AppCompatTextView {
        return AppCompatTextView(context).apply {
            setText(resId)
            ViewUtils.setFontCompat(this, R.font.sans_semi_bold)
            // Kotlin's textSize setter uses sp units.
            textSize = 12F
            setPadding(ViewUtils.dpToPx(24), ViewUtils.dpToPx(12), ViewUtils.dpToPx(24), ViewUtils.dpToPx(12))
            // The first matching state wins, so selected labels are white and all others fall
            // through to the empty state set.
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(Color.WHITE, Color.parseColor("#C8C9CD"))
                )
            )
            addView(this)
        }
    }

    companion object {

        @JvmStatic
        fun launchEditor(modeBar: CameraModeBar, view: View, batchId: String) {
            with(modeBar) {
                (context as AppCompatActivity).activityResultRegistry.register(
                    "batch_take",
                    ActivityResultContracts.StartActivityForResult(),
                    ActivityResultDispatcher(this, 1, view) as ActivityResultCallback<ActivityResult>
                ).launch(Intent(context, EditorActivity::class.java).apply {
                    putExtra("bundle", Bundle().apply {
                        putBinder(
                            "trans_binder",
                            EditorIntentBundle(
                                type = 2001,
                                path = batchId,
                            )
                        )
                    })
                })
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val height = b - t
        // Icons are centred vertically: with a height of 200 and a 48px icon, the top is 76.
        ViewUtils.layoutAligned(
            menuIcon,
            0,
            (height - menuIcon.measuredHeight) / 2,
            Gravity.CENTER_HORIZONTAL
        )
        ViewUtils.layoutAligned(
            backIcon,
            ViewUtils.dpToPx(34),
            (height - backIcon.measuredHeight) / 2,
            Gravity.START
        )
        ViewUtils.layoutAligned(
            folderIcon,
            ViewUtils.dpToPx(34),
            (height - folderIcon.measuredHeight) / 2,
            Gravity.END
        )
        ViewUtils.layoutAligned(divider, 0, ViewUtils.dpToPx(5), Gravity.CENTER_HORIZONTAL)
        // The centre label is laid out first because the right and left labels are positioned from
        // its right and left edges.
        ViewUtils.layoutAligned(centerLabel, 0, 0, Gravity.CENTER_HORIZONTAL)
        ViewUtils.layoutAligned(rightLabel, centerLabel.right, 0, Gravity.START)
        ViewUtils.layoutAligned(leftLabel, centerLabel.left - leftLabel.measuredWidth, 0, Gravity.START)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

}
