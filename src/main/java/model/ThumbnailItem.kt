package model

import android.net.Uri

/**
 * One page of a document folder in the grid; index is its position there.
 */
class ThumbnailItem(@JvmField val uri: Uri) {
    /**
     * Defaults to 0, the first position, until it is set.
     */
    @JvmField
    var index: Int = 0
}
