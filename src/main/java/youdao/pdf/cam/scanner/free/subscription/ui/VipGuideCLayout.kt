/*
 * Builds a subscription paywall screen in code: a cover image under a muted looping video in a
 * rounded frame, then a title, feature text, close button, trial rule text, a try-free button and
 * a restore link. The children are created and added in init and then positioned by hand.
 * onMeasure scales four vertical gaps so they fill the leftover height, and onLayout stacks the
 * views from top to bottom using those gaps. Playback begins when TextureListener reports an
 * available texture and calls startPlay; the video then fades in over the cover image, and the
 * image is hidden. The view observes the host activity's lifecycle to pause, resume and release
 * the player.
 */
package youdao.pdf.cam.scanner.free.subscription.ui

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaPlayer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.paywall.BaseBannerView

import billing.parseFreeTrialDays
import billing.parsePeriodIndex

import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton

import app.utils.applyStyle
import app.utils.bindClick
import app.utils.color
import app.utils.dp
import app.utils.placeAt
import app.utils.placeAtGravity
import app.utils.setupIcon
import app.utils.underline

import youdao.pdf.cam.scanner.free.R

class VipGuideCLayout(
    context: Context,
    set: AttributeSet? = null
) : BaseBannerView(context, set), DefaultLifecycleObserver {
    /**
     * Vertical gaps in pixels. onMeasure rescales all four in place by one common factor, and
     * onLayout reads the first three as the gaps above the video, above the title and above the
     * try-free button.
     */
    private val margins = intArrayOf(83, 50, 50, 47).map { it.dp }.toIntArray()
    private val _surfaceTextureListener = TextureListener(context,this)
    private val imageView: ImageView = ImageView(context)
    private val textureView: TextureView
    private val tvTitle: AppCompatTextView
    private val tvFeatures: AppCompatTextView
    private val btnClose: AppCompatImageView
    private val tvRule: AppCompatTextView
    private val btnTryFree: MaterialButton
    private val tvRestore: AppCompatTextView
    override fun getBtnClose() = btnClose
    override fun getTvRule() = tvRule
    override fun getBtnTryFree() = btnTryFree
    override fun getTvRestore() = tvRestore


    init {
        imageView.setImageResource(R.drawable.vip_cover)
        textureView = TextureView(context).apply {
            // The frame is the screen width minus 20dp on each side, matching the x offset of 20dp
            // in onLayout, and its height is three quarters of that width. For example, a
            // 1080px-wide screen at density 3 gives 960 by 720.
            val ww = this.resources.displayMetrics.widthPixels - 40.dp
            val hh = ww.toFloat() / 4 * 3
            surfaceTextureListener = _surfaceTextureListener
            // A tap toggles between pause and start; before startPlay has created the player, a
            // tap does nothing.
            bindClick {
                val playing = mediaPlayer?.isPlaying == true
                mediaPlayer?.let {
                    if (playing) it.pause() else it.start()
                }
            }
            clipToOutline = true
            // One outline instance is shared by the video and the cover image, so both are clipped
            // to the same rounded rectangle.
            val outline = RoundRectOutline(ww,hh)
            outlineProvider = outline
            imageView.clipToOutline = true
            imageView.outlineProvider = outline
            // The video starts fully transparent, so the cover image shows until playback is
            // prepared and the fade-in runs.
            alpha = 0f
            // The image is added before the texture, so the texture view is drawn on top of it.
            addView(imageView, LayoutParams(ww, hh.toInt()))
            addView(this, LayoutParams(ww, hh.toInt()))
        }
        tvTitle = AppCompatTextView(context).apply {
            setText(R.string.app_name)
            textSize = 24f
            setTextColor(color(R.color.primary_text))
            applyStyle(R.style.font_bold)
            addView(this)
        }
        tvFeatures = AppCompatTextView(context).apply {
            layoutParams = LayoutParams(-2, -2)
            setText(R.string.vip_guide_cover_about_features_dot)
            textSize = 24f
            setTextColor(color(R.color.secondary_text))
            applyStyle(R.style.font_regular)
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(16.dp, 0, 16.dp, 0)
            addView(this)
        }
        btnClose = AppCompatImageView(context).apply {
            layoutParams = MarginLayoutParams(-2, -2)
            (6.dp).let { setPadding(it, it, it, it) }
            setImageResource(R.drawable.ic_cross_x)
            setupIcon()
            addView(this)
        }
        tvRule = AppCompatTextView(context).apply {
            layoutParams = LayoutParams(-1, -2)
            // Placeholder values are shown here until getRuleSpan supplies the real trial days,
            // price and period.
            val ruleList = ruleSpan("-", "--", "--")
            setText(ruleList)
            textSize = 16f
            setTextColor(Color.parseColor("#929698"))
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(16.dp, 0, 16.dp, 0)

            addView(this)
        }
        btnTryFree = MaterialButton(context).apply {
            layoutParams = MarginLayoutParams(-1, 60.dp).apply {
                setMargins(30.dp, 0, 30.dp, 16.dp)
            }
            setText(R.string.vip_guide_cover_get_it)
            textSize = 19f
            setTextColor(Color.WHITE)
            applyStyle(R.style.font_button)
            isAllCaps = false
            setInsetTop(0)
            setInsetBottom(0)
            cornerRadius = 10.dp

            addView(this)
        }
        tvRestore = AppCompatTextView(context).apply {
            textSize = 12f
            setText(R.string.vip_guide_restore_dot)
            setTextColor(Color.parseColor("#929698"))
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
            underline()
            addView(this)
        }
        (context as ComponentActivity).lifecycle.addObserver(this)
        tvRule.setTextColor(Color.BLACK)
    }

    // The text before the first '#' gets the span, the second part follows after a space.
    private fun ruleSpan(
        num: String,
        cash: String,
        date: String
    ) = context.getString(R.string.vip_guide_rule_h, num, cash, date)
        .split("#")
        .let { SpannableString("${it[0]} ${it[1]}").apply { setSpan(StyleSpan(Typeface.BOLD), 0, it[0].length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) } }

    /**
     * Builds the rule text from the SKU: the trial length in days, the formatted price, and a
     * period label picked from the sku_period array by the parsed index. An index outside that
     * array throws.
     */
    override fun getRuleSpan(detail: SkuDetails) = run {
        val num = detail.freeTrialPeriod.parseFreeTrialDays().toString()
        val cash = detail.price
        val date = resources.getStringArray(R.array.sku_period).let { it[detail.subscriptionPeriod.parsePeriodIndex()] }
        ruleSpan(num, cash, date)
    }

    private var mediaPlayer: MediaPlayer? = null
    private var videoSurface: Surface? = null

    /**
     * Creates the player only on the first call. Every call wraps the given texture in a new
     * Surface and hands that surface to the player.
     */
    fun startPlay(surface: SurfaceTexture) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().apply {
                isLooping = true
                resources.openRawResourceFd(R.raw.preview_bg).apply {
                    // The raw resource is addressed as a region (offset plus length) of the
                    // returned descriptor, and that descriptor is closed immediately after.
                    setDataSource(fileDescriptor, startOffset, length)
                    close()
                }
                setVolume(0f, 0f)
                // prepareAsync returns at once; playback and the fade-in happen in the prepared
                // listener set below.
                prepareAsync()
            }
        }
        // The surface made for an earlier texture is released before the new one replaces it.
        videoSurface?.release()
        videoSurface = Surface(surface)
        mediaPlayer?.setSurface(videoSurface)
        mediaPlayer?.setOnPreparedListener { mp ->
            mp.start()
            // A 500 ms fade brings the video in. When the fade ends, the video's elevation is
            // raised and the cover image is removed from layout.
            textureView.animate().alpha(1f).setDuration(500).setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    textureView.elevation = 10f
                    imageView.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
        mediaPlayer?.setOnCompletionListener {
            it.seekTo(0)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // This restarts playback paused by onPause. It does nothing while no player exists.
        if (mediaPlayer?.isPlaying != true) {
            mediaPlayer?.start()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mediaPlayer?.pause()
    }

    /**
     * Releases the player and its surface and clears the reference so a later startPlay builds a
     * fresh one.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        videoSurface?.release()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // After all children are measured, the try-free button is measured again so that its
        // margins are taken into account.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(btnTryFree, widthMeasureSpec, 0, heightMeasureSpec, 0)

        // The 28dp stands for the fixed gaps in onLayout (12dp, 8dp and 8dp). The close button is
        // subtracted because it sits in the space above the video. The image is subtracted because
        // it occupies the same slot as the video.
        var used = this.children.sumOf { it.measuredHeight } + 28.dp
        used -= btnClose.measuredHeight
        used -= imageView.measuredHeight
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val off = height - used

        // Scale the margins so that they share the remaining height proportionally.
        if (off > 0) {
            // The gaps start at 83, 50, 50 and 47dp, which sum to 230dp. If off is 460dp, the rate
            // is 2 and the gaps become 166, 100, 100 and 94dp. Because the array is overwritten, a
            // later pass at the same height scales from those values with a rate of 1. When off is
            // zero or negative, the gaps are left unchanged.
            val rate = off.toFloat() / margins.sum()
            margins.forEachIndexed { index, margin ->
                margins[index] = (margin * rate).toInt()
            }
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var off = margins[0]
        imageView.placeAt(20.dp, off)
        textureView.placeAt(20.dp, off)
        off = textureView.bottom
        off += margins[1]
        tvTitle.placeAtGravity(0, off, Gravity.CENTER_HORIZONTAL)
        off = tvTitle.bottom
        off += 12.dp
        // The start margin is used as x only when the layout params carry margins; otherwise x is
        // 0.
        tvFeatures.placeAtGravity(tvFeatures.layoutParams.let {
            if (it is MarginLayoutParams) {
                it.marginStart
            } else {
                0
            }
        }, off, Gravity.CENTER_HORIZONTAL)
        off = tvFeatures.bottom
        off += 8.dp
        tvRule.placeAt(tvRule.layoutParams.let {
            if (it is MarginLayoutParams) {
                it.marginStart
            } else {
                0
            }
        }, off)
        off = tvRule.bottom
        off += margins[2]
        val sm = btnTryFree.layoutParams as? ViewGroup.MarginLayoutParams
        // The button has MarginLayoutParams with a 30dp left margin, so it is placed at x = 30dp.
        btnTryFree.placeAtGravity(sm?.leftMargin ?: 0, off, Gravity.START)
        off = btnTryFree.bottom
        off += 8.dp
        tvRestore.placeAtGravity(0, off, Gravity.CENTER_HORIZONTAL)
        // The close button sits two thirds of the way down the free space above the video, less
        // its own height. For example, with the video's top at 249px and a 72px-tall button, the
        // button's top is at 118px.
        val notToolHeight = textureView.top - btnClose.measuredHeight
        off = notToolHeight * 2 / 3
        btnClose.placeAt(12.dp, off)
    }
}
