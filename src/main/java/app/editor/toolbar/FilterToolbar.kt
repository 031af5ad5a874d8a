/*
 * Lays out a filter toolbar: a FilterBar pinned to the bottom, a confirm button at its end, and a
 * 65dp band above them holding the enhance panel and the filter seek bar. Picking a style in the
 * FilterBar runs FilterStyleSelectHandler, which uses the companion helpers to swap the visible
 * panel and read the activity-scoped FilterViewModel. Listeners can be read from outside but are
 * set only through the set functions. The context must be a ComponentActivity.
 */
package app.editor.toolbar

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import app.utils.ViewClickBinder
import app.utils.dp
import app.utils.ViewUtils
import app.utils.setOffset as placeAt
import app.utils.setPosition as placeWithGravity
import app.scan.ColorSeekLayout as FilterSeekBar
import youdao.pdf.cam.scanner.free.editor.OcrActivity.DefaultFactoryProvider as ActivityOwnerFactory
import youdao.pdf.cam.scanner.free.editor.OcrActivity.ViewModelStoreProvider as ActivityViewModelStore
import app.scan.SelectableTileView
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.viewmodel.FilterViewModel
import youdao.pdf.cam.scanner.free.editor.widget.EnhanceLayout
import youdao.pdf.cam.scanner.free.editor.widget.FilterBar

/**
 * The appearing animator has a null target because LayoutTransition sets each appearing child as
 * its target, which lint cannot see.
 */
@SuppressLint("ObjectAnimatorBinding")
class FilterToolbar(context: Context) : ViewGroup(context, null) {

    var colorStyleChangeListener: ((Int, Float) -> Unit)? = null
        private set

    var filterSelectListener: ((tile: SelectableTileView, filterStyle: Int) -> Unit)? = null
        private set

    var confirmListener: (() -> Unit)? = null
        private set

    private var currentStyleLayout: View? = null
    val colorSwitchContainer: FilterBar = FilterBar(context, null)
    val btnConfirm: AppCompatImageView
    private val filterViewModelLazy: ViewModelLazy<FilterViewModel>
    /**
     * Both panels start null here and init always creates them, so they are non-null after
     * construction unless reassigned.
     */
    var enhanceBar: EnhanceLayout? = null
    var filterSeekBar: FilterSeekBar? = null

    private val filterViewModel: FilterViewModel
        get() = filterViewModelLazy.value

    init {
        btnConfirm = AppCompatImageView(context).apply {
            setImageResource(R.drawable.bg_circle_white)
            ViewUtils.setSelectableBorderlessBackground(this)
            ViewClickBinder.bind(this, ConfirmClickLambda(this@FilterToolbar))
        }


        // When ViewModelFactoryProvider.INSTANCE is null, the activity's default factory is used
        // instead.
        val factoryProducer: (() -> ViewModelProvider.Factory)? = ViewModelFactoryProvider.INSTANCE
        // the view model is scoped to the hosting activity
        val owner = context as ComponentActivity
        filterViewModelLazy = ViewModelLazy(
            FilterViewModel::class,
            ActivityViewModelStore(owner),
            factoryProducer ?: ActivityOwnerFactory(owner)
        )
        // Children made visible animate for 200 ms, sliding up from a translationY of 55 px (not
        // dp) to 0.
        layoutTransition = LayoutTransition().apply {
            setDuration(200)
            @Suppress("SpellCheckingInspection")
            setAnimator(LayoutTransition.APPEARING,
                    ObjectAnimator.ofFloat(null, "translationY", 55f, 0f))
        }
        addView(colorSwitchContainer, MarginLayoutParams(LayoutParams.MATCH_PARENT, dp(75)))
        addView(btnConfirm, MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(dp(20), 0, dp(16), 0)
        })
        // Always true here; the enhance panel is added hidden, wrap-content wide and 65dp tall,
        // and sends filter picks to ItemSelectedLambda.
        if (enhanceBar == null) {
            enhanceBar = EnhanceLayout(context).apply {
                this@FilterToolbar.addView(this,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(65)))
                setOnFilterSelectListener(ItemSelectedLambda(this@FilterToolbar))
                visibility = View.GONE
            }
        }
        // Also always true; the seek bar is added hidden, full width and 55dp tall.
        if (filterSeekBar == null) {
            filterSeekBar = FilterSeekBar(context).apply {
                this@FilterToolbar.addView(this,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(55)))
                setStyleSelectListener(SliderChangeLambda(this@FilterToolbar))
                visibility = View.GONE
            }
        }
        colorSwitchContainer.setStyleSelectListener(FilterStyleSelectHandler(this, context))
    }


    /**
     * Hides the previous panel before showing the new one, so passing the same panel again leaves
     * it visible and passing null hides all.
     */
    private fun setCurrentStyleLayout(styleLayout: View?) {
        currentStyleLayout?.apply {
            visibility = View.GONE
        }
        styleLayout?.visibility = View.VISIBLE
        currentStyleLayout = styleLayout
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Only visible panels are placed; both sit at the top, and the seek bar sits at the start
        // edge.
        if (filterSeekBar?.visibility == View.VISIBLE) {
            filterSeekBar?.apply {
                placeWithGravity(0, 0, Gravity.START)
            }
        }
        if (enhanceBar?.visibility == View.VISIBLE) {
            enhanceBar?.apply {
                // Centres the panel; for example, a 1080 px toolbar and a 600 px panel give x =
                // 240. Inside this branch the inner visibility test is always true.
                val enhanceX = (this@FilterToolbar.measuredWidth - if (visibility == View.VISIBLE) measuredWidth else 0) / 2
                placeWithGravity(enhanceX, 0, Gravity.START)
            }
        }
        colorSwitchContainer.apply {
            // Bottom-aligned; since onMeasure makes the toolbar 65dp taller than this bar, the
            // bar's top lands at 65dp.
            placeAt(0, this@FilterToolbar.measuredHeight - measuredHeight)
        }
        btnConfirm.apply {
            // The button's bottom sits 25dp above the toolbar's bottom, and its offset from the
            // end is its end margin (16dp when left to right), or 0 without MarginLayoutParams.
            placeWithGravity((layoutParams as? MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) }
                    ?: 0, this@FilterToolbar.measuredHeight - measuredHeight - dp(25), Gravity.END)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The button is measured first because its width plus margins is passed as used width when
        // the FilterBar is measured.
        measureChildWithMargins(btnConfirm, widthMeasureSpec, 0, heightMeasureSpec, 0)
        // With a MATCH_PARENT child and an exact spec, the bar gets the rest; for example, a 1080
        // px spec with no padding and 170 px used gives exactly 910 px.
        measureChildWithMargins(colorSwitchContainer, widthMeasureSpec, ViewUtils.getMeasuredWidthWithMargins(btnConfirm), heightMeasureSpec, 0)
        // Measures the seek bar and then the enhance panel, skipping either if null; measureChild
        // also measures hidden panels, so both have sizes before one is shown.
        clayout@ for (which in 0..1) {
            when (which) {
                0 -> {
                    if (filterSeekBar == null) {
                        continue@clayout
                    } else {
                        measureChild(filterSeekBar!!, widthMeasureSpec, heightMeasureSpec)
                    }
                }
                1 -> {
                    if (enhanceBar == null) {
                        continue@clayout
                    } else {
                        measureChild(enhanceBar!!, widthMeasureSpec, heightMeasureSpec)
                    }
                }
            }
        }
        // The height is the FilterBar's height plus the 65dp band for the panels.
        setMeasuredDimension(widthMeasureSpec,
            colorSwitchContainer.measuredHeight + dp(65))
    }

    fun setColorStyleChangeListener(_listener: (Int, Float) -> Unit) {
        colorStyleChangeListener = _listener
    }

    fun setConfirmListener(block: () -> Unit) {
        confirmListener = block
    }

    fun setFilterSelectListener(_listener: (SelectableTileView, Int) -> Unit) {
        filterSelectListener = _listener
    }

    /**
     * These static helpers let FilterStyleSelectHandler reach the private panel switcher and the
     * view model.
     */
    companion object {
        @JvmStatic
        fun applyStyleLayout(receiver: FilterToolbar, styleLayout: ViewGroup?) =
            receiver.setCurrentStyleLayout(styleLayout)

        @JvmStatic
        fun filterViewModelOf(receiver: FilterToolbar): FilterViewModel =
            receiver.filterViewModel
    }
}
