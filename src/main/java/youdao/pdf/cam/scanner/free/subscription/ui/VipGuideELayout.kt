/*
 * Builds a full-screen paywall view: a looping, muted video in a TextureView that spans the screen
 * width, restore and close controls near the top, and a rule text, trial button and terms/privacy
 * links stacked up from the bottom. All child views are created in init, and onLayout positions
 * them from the bottom edge upward, lifting the video when it would run into the rule text.
 * Playback starts when SurfaceListener reports the texture available and calls startPlay. After
 * that, the activity lifecycle pauses, resumes and finally releases the player. getRuleSpan
 * replaces the placeholder rule text with trial days, price and period taken from a SkuDetails.
 */
package youdao.pdf.cam.scanner.free.subscription.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaPlayer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.setPadding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.SkuDetails
import com.google.android.material.button.MaterialButton
import app.utils.textView
import kotlin.math.roundToInt
import app.paywall.BaseBannerView
import billing.parseFreeTrialDays
import billing.parsePeriodIndex
import app.utils.bindClick
import app.utils.placeAtGravity
import app.utils.placeAt
import app.utils.setupIcon
import app.utils.underline
import app.utils.dp as withDp
import app.utils.withMargin
import app.utils.materialButton
import youdao.pdf.cam.scanner.free.R

class VipGuideELayout(
    context: Context,
    set: AttributeSet? = null
) : BaseBannerView(context, set),
    DefaultLifecycleObserver {
    private val textureView: TextureView
    private val _surfaceTextureListener: SurfaceListener
    private var mediaPlayer: MediaPlayer? = null
    private var videoSurface: Surface? = null
    private val btnClose: AppCompatImageView
    private val btnTryFree: MaterialButton
    private val tvRestore: AppCompatTextView
    /**
     * These overrides hand the close, try, restore and rule views to BaseBannerView.
     */
    override fun getBtnClose() = btnClose
    override fun getBtnTryFree() = btnTryFree
    override fun getTvRestore() = tvRestore
    override fun getTvRule() = tvRule
    private val tvTerms: AppCompatTextView // 服务协议
    private val tvPrivacy: AppCompatTextView // 政策协议
    /**
     * Splits the formatted string on "#" and joins the first two pieces with a space, making only
     * the first piece bold. For example, "A#B" becomes "A B" with "A" bold. The string needs at
     * least one "#", otherwise strRule[1] throws.
     */
    private fun ruleSpan(days: String, price: String, period: String): CharSequence {
        val strRule =
            context.getString(R.string.vip_guide_rule2, days, price, period).split("#")
        return SpannableString("${strRule[0]} ${strRule[1]}").apply {
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                strRule[0].length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

    private val tvRule: AppCompatTextView

    init {
        // The listener is created first so the TextureView below can be given it during
        // construction.
        _surfaceTextureListener = SurfaceListener(context, this)
        textureView = TextureView(context).apply {
            // For example, a screen 1080 px wide gives a video height of 1080 / 720 * 1280 = 1920
            // px.
            val screenW = resources.displayMetrics.widthPixels
            // full screen width, keeping the 720x1280 video's aspect ratio
            val contentH = (screenW / 720F * 1280).roundToInt()
            surfaceTextureListener = this@VipGuideELayout._surfaceTextureListener
            this@VipGuideELayout.addView(this, ViewGroup.LayoutParams(screenW, contentH))
        }
        btnClose = AppCompatImageView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(6.withDp)
            setImageResource(R.drawable.ic_ds_close)
            setupIcon()
            this@VipGuideELayout.addView(this)
        }
        tvRule = AppCompatTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Dashes stand in until getRuleSpan supplies real SKU values.
            text = ruleSpan("-", "--", "--")
            textSize = 16F
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(24.withDp, 0, 24.withDp, 0)
            setTextColor(Color.WHITE)
            typeface = Typeface.SANS_SERIF
            setLineSpacing(0F, 1.1F)
            this@VipGuideELayout.addView(this)
        }
        // materialButton adds the button to this layout itself, so no addView follows.
        btnTryFree = materialButton {
            setText(R.string.vip_guide_try_btn)
            withMargin(
                marginStart = 40.withDp,
                marginEnd = 40.withDp,
                marginBottom = 16.withDp
            )
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_down_black_24dp,
                0
            )
        }
        tvRestore = AppCompatTextView(context).apply {
            textSize = 13F
            setText(R.string.vip_guide_restore)
            setTextColor(Color.parseColor("#E0E1DE"))
            setPadding(6.withDp)
            underline()
            this@VipGuideELayout.addView(this)
        }
        tvTerms = textView {
            withMargin(marginStart = 23.withDp, marginBottom = 28.withDp)
            setText(R.string.g_term_title)
            textSize = 11F
            setTextColor(Color.parseColor("#8B8B8B"))
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            bindClick(OpenPrivacyDeclinedClick(context))
        }
        tvPrivacy = textView {
            withMargin(marginEnd = 23.withDp, marginBottom = 28.withDp)
            setText(R.string.g_privacy_title)
            textSize = 11F
            setTextColor(Color.parseColor("#8B8B8B"))
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            bindClick(OpenPrivacyClick(context))
        }
        // The context must be a ComponentActivity, because the lifecycle registration below casts
        // it. That registration drives onPause, onResume and onDestroy.
        setBackgroundColor(Color.BLACK)
        (context as ComponentActivity).lifecycle.addObserver(this)
    }

    /**
     * The trial period is turned into a day count, and the subscription period into an index into
     * the sku_period string array. The price is used as the SKU reports it.
     */
    override fun getRuleSpan(detail: SkuDetails): CharSequence {
        val days = detail.freeTrialPeriod.parseFreeTrialDays()
        val periodIndex = detail.subscriptionPeriod.parsePeriodIndex()
        val period = resources.getStringArray(R.array.sku_period)[periodIndex]
        return ruleSpan(days.toString(), detail.price, period)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Stopped, released and dropped so a later startPlay would build a fresh player.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        videoSurface?.release()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The video is centred vertically. The bottom controls are then stacked upward: first the
        // terms link, with its bottom margin; then the privacy link, which shares the terms link's
        // top and sits at the end edge; then the button, 8dp above the terms link; then the rule
        // text, 10dp above the button. Restore and close sit at the top start and end,
        // respectively.
        val h = b - t
        textureView.placeAtGravity(0, (h - textureView.measuredHeight) / 2, Gravity.START)
        tvTerms.placeAtGravity(
            tvTerms.marginLeft,
            h - tvTerms.measuredHeight - tvTerms.marginBottom,
            Gravity.START
        )
        tvPrivacy.placeAtGravity(tvPrivacy.marginRight, tvTerms.top, Gravity.END)
        btnTryFree.placeAtGravity(
            btnTryFree.marginLeft,
            tvTerms.top - btnTryFree.measuredHeight - 8.withDp,
            Gravity.START
        )
        tvRule.placeAtGravity(0, btnTryFree.top - tvRule.measuredHeight - 10.withDp, Gravity.START)
        tvRestore.placeAt(12.withDp, 42.withDp)
        btnClose.placeAtGravity(12.withDp, 42.withDp, Gravity.END)
        // move the video up when its first 470dp would reach the rule text
        if (textureView.top + 470.withDp > tvRule.top) {
            // For example, if textureView.top is 100, 470dp is 1410 px and tvRule.top is 1400, the
            // video shifts up by 110 px.
            textureView.translationY =
                -(textureView.top + 470.withDp - tvRule.top).toFloat()
        }
    }

    /**
     * All children are measured first, then btnTryFree is measured again with
     * measureChildWithMargins so its margins are taken out of its available width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        measureChildWithMargins(btnTryFree, widthMeasureSpec, 0, heightMeasureSpec, 0)
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mediaPlayer?.pause()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // When no player exists, isPlaying is null rather than false, so nothing is started.
        if (mediaPlayer?.isPlaying == false) {
            mediaPlayer?.start()
        }
    }

    fun startPlay(surface: SurfaceTexture) {
        // The player is created only once. Later calls, such as after a new surface texture
        // arrives, reuse it and only swap the output surface.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer().apply {
                isLooping = true
                val descriptor = resources.openRawResourceFd(R.raw.guide_e)
                setDataSource(descriptor.fileDescriptor, descriptor.startOffset, descriptor.length)
                // The data source was already set from this descriptor, so it is closed right
                // away.
                descriptor.close()
                setVolume(0F, 0F)
                prepareAsync()
            }
        }
        // The surface made for an earlier texture is released before the new one replaces it.
        videoSurface?.release()
        videoSurface = Surface(surface)
        mediaPlayer?.setSurface(videoSurface)
        // Because prepareAsync returns before the player is ready, playback starts only in this
        // callback.
        mediaPlayer?.setOnPreparedListener {
            it.start()
        }
        mediaPlayer?.setOnCompletionListener {
            it.seekTo(0)
        }
    }
}
