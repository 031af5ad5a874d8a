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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.analytics.Analytics
import app.coloredit.ActivityResultDispatcher
import app.coloredit.ViewAnimationUpdater
import app.transfer.EditorIntentBundle
import app.ui.ViewClickBinder
import app.ui.ViewUtils
import app.vip.BannerScenario
import app.vip.VipManager
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.scan.CameraActivity
import youdao.pdf.cam.scanner.free.subscription.VipGuideActivity

class CameraModeBar(context: CameraActivity) : ViewGroup(context, null) {
    var batchId: String? = null

    private val menuIcon = AppCompatImageView(context).apply {
        setImageResource(R.drawable.select_camera_menu)
        addView(this)
        ViewUtils.makeTouchable(this)
        ViewClickBinder.bindClick(this) {
            (context as CameraActivity).showPopupMenu(this)
        }
    }

    private val backIcon = AppCompatImageView(context).apply {
        setImageResource(R.drawable.scan_back)
        setPadding(ViewUtils.dp(6), ViewUtils.dp(6), ViewUtils.dp(6), ViewUtils.dp(6))
        ViewUtils.makeTouchable(this)
        addView(this)
        ViewClickBinder.bindClick(this) {
            (context as Activity).onBackPressed()
        }
    }

    // Badge offsets are applied to both of its states, then its bounds are recomputed
    val badgeDrawable = s3.a_2(context, null).apply {
        // Each offset change below is followed by i(), and f() runs once after the colour is set.
        g(0)
        w.let { state ->
            state.a.run {
                H = ViewUtils.dp(6)
            }
            state.b.run {
                H = ViewUtils.dp(6)
            }
        }
        i()
        w.let { state ->
            state.a.run {
                J = ViewUtils.dp(6)
            }
            state.b.run {
                J = ViewUtils.dp(6)
            }
        }
        i()
        w.let { state ->
            state.a.run {
                I = ViewUtils.dp(4)
            }
            state.b.run {
                I = ViewUtils.dp(4)
            }
        }
        i()
        w.let { state ->
            state.a.run {
                K = ViewUtils.dp(4)
            }
            state.b.run {
                K = ViewUtils.dp(4)
            }
        }
        i()
        ViewUtils.getColor(this@CameraModeBar, R.color.signal).let { color ->
            w.let { state ->
                state.a.run {
                    t = color
                }
                state.b.run {
                    t = color
                }
            }
        }
        f()
    }

    private val folderIcon =
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_batch_folder)
            setPadding(ViewUtils.dp(6), ViewUtils.dp(6), ViewUtils.dp(6), ViewUtils.dp(6))
            ViewUtils.makeTouchable(this)
            visibility = View.GONE
            addView(this)
            ViewClickBinder.bindClick(this) { view ->
                batchId?.let {
                    Analytics.track(
                        eventId = "scan_batch_finish",
                        userPath = "camera#".let {
                            // The tracked path is "camera#" followed by the badge value.
                            StringBuilder(it)
                        }.append(badgeDrawable.d()).toString()
                    )
                    // Non-VIP users see the guide screen first and reach the editor only after it
                    // returns RESULT_OK with data.
                    if (!VipManager.isVip()) {
                        (context as AppCompatActivity).activityResultRegistry.register(
                            "batch_access",
                            ActivityResultContracts.StartActivityForResult(),
                            accessCallback@{ result ->
                                if (result?.data == null) return@accessCallback
                                if (result?.resultCode != Activity.RESULT_OK) return@accessCallback
                                launchEditor(this@CameraModeBar, view, it)
                            }
                        ).apply {
                            // If the scenario is disabled, the callback is registered but nothing
                            // is launched, so the editor does not open.
                            BannerScenario.BatchAccess.let { scenario ->
                                if (scenario.isEnabled() && context != null) {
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

    private val divider = View(context).apply {
        layoutParams = LayoutParams(ViewUtils.dp(3), ViewUtils.dp(3))
        background = DividerDrawable()
        addView(this)
    }

    /**
     * Tab indexes match tabLabels order: 0 left, 1 centre, 2 right.
     */
    val leftLabel = createTabLabel(R.string.com_bar_single_shoot).apply {
        ViewClickBinder.bindClick(this) {
            selectedIndex = 0
        }
    }

    val centerLabel = createTabLabel(R.string.com_bar_normal).apply {
        // Starts selected to match the initial selectedIndex of 1.
        isSelected = true
        ViewClickBinder.bindClick(this) {
            selectedIndex = 1
        }
    }

    val rightLabel = createTabLabel(R.string.com_bar_batch_shoot).apply {
        ViewClickBinder.bindClick(this) {
            selectedIndex = 2
        }
    }

    private val tabLabels = arrayOf(leftLabel, centerLabel, rightLabel)

    /**
     * Starts at 1, the centre tab.
     */
    var selectedIndex: Int = 1
        set(value) {
            // Animates and moves the selection only on a real change; the folder visibility below
            // is reapplied on every set.
            if (value != field) {
                (ValueAnimator.ofFloat(
                    tabOffset(field).toFloat(), tabOffset(value).toFloat()
                ).apply {
                    addUpdateListener(ViewAnimationUpdater(this@CameraModeBar, 1))
                    duration = 250L
                }).start()
                // Uses the old value still in field to clear its label before field is
                // overwritten.
                tabLabels[field].isSelected = false
                tabLabels[value].isSelected = true
            }
            field = value
            // The batch folder is only shown in batch mode
            folderIcon.visibility = if (value == 2) View.VISIBLE else {
                View.GONE
            }
        }

    /**
     * Offset of the tab strip that centres the given tab: half the widths of that tab and the
     * centre one, negative for the right tab. With widths 80, 100 and 60, index 0 gives 90 and
     * index 2 gives -80.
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
            ViewUtils.setTextStyle(this, R.font.sans_semi_bold)
            textSize = 12F
            setPadding(ViewUtils.dp(24), ViewUtils.dp(12), ViewUtils.dp(24), ViewUtils.dp(12))
            setTextColor(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                    intArrayOf(Color.WHITE, Color.parseColor("#C8C9CD"))
                )
            )
            addView(this)
        }
    }

    private companion object {

        /**
         * Registers under the fixed key "batch_take", so each call replaces the earlier
         * registration with that key.
         */
        fun launchEditor(modeBar: CameraModeBar, view: View, batchId: String) {
            with(modeBar) {
                (context as AppCompatActivity).activityResultRegistry.register(
                    "batch_take",
                    ActivityResultContracts.StartActivityForResult(),
                    ActivityResultDispatcher(this, 1, view)
                ).launch(Intent(context, EditorActivity::class.java).apply {
                    putExtra("bundle", Bundle().apply {
                        // Passes the batch id and priority 2001 to the editor inside a binder
                        // stored in the bundle.
                        putBinder(
                            "trans_binder",
                            EditorIntentBundle(
                                priority = 2001,
                                batchId = batchId,
                            )
                        )
                    })
                })
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Icons are centred vertically in this height.
        val height = b - t
        ViewUtils.setLayoutGravity(
            menuIcon,
            0,
            (height - menuIcon.measuredHeight) / 2,
            Gravity.CENTER_HORIZONTAL
        )
        ViewUtils.setLayoutGravity(
            backIcon,
            ViewUtils.dp(34),
            (height - backIcon.measuredHeight) / 2,
            Gravity.START
        )
        ViewUtils.setLayoutGravity(
            folderIcon,
            ViewUtils.dp(34),
            (height - folderIcon.measuredHeight) / 2,
            Gravity.END
        )
        // The divider sits centred horizontally, 5 dp below the top.
        ViewUtils.setLayoutGravity(divider, 0, ViewUtils.dp(5), Gravity.CENTER_HORIZONTAL)
        // The centre label is placed first; the side labels are positioned from its edges so the
        // three stay adjacent.
        ViewUtils.setLayoutGravity(centerLabel, 0, 0, Gravity.CENTER_HORIZONTAL)
        ViewUtils.setPosition(rightLabel, centerLabel.right, 0)
        // Sits immediately left of the centre label, using its measured width because its own
        // layout is not yet set.
        ViewUtils.setPosition(leftLabel, centerLabel.left - leftLabel.measuredWidth, 0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Children must be measured before onLayout reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Takes the measure specs as its size unchanged.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

}
