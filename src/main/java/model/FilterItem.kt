package model

import android.graphics.Bitmap

/**
 * One tile of a filter bar: icon and label resources and the style it selects; an enhance tile
 * shows [thumbnail] (the filter applied to a small copy of the page) instead of the icon.
 */
class FilterItem(@JvmField val imgId: Int?, @JvmField val tvId: Int, @JvmField val styleId: Int) {
    @JvmField
    var thumbnail: Bitmap? = null

    /**
     * The tile's id is the style it selects, so two tiles of one style share an id.
     */
    val id: Int get() = styleId

    /**
     * bitmap is another name for thumbnail, and both read and write the same field.
     */
    var bitmap: Bitmap?
        get() = thumbnail
        set(value) { thumbnail = value }
}
