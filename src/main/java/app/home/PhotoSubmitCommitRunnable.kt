package app.home

import gallery.PhotoFolder
import youdao.pdf.cam.scanner.free.home.ui.HomeLayout
import youdao.pdf.cam.scanner.free.home.ui.PhotoAdapter

/**
 * Runs once the home list has taken a new scan: a folder that was added shows at the top, and a
 * first row whose folder changed since the last scan is drawn again.
 *
 * updatePosition is the list's row count and thumbnailModified the first row's folder time before
 * the scan.
 */
class PhotoSubmitCommitRunnable(
    private val new: List<PhotoFolder>,
    private val view: HomeLayout,
    private val adapter: PhotoAdapter,
    private val updatePosition: Int,
    private val thumbnailModified: Long,
) : Runnable {
    override fun run() {
        if (new.isEmpty()) {
            return
        }
        // More rows than before means a folder was added. Only then does the list scroll, and the
        // first row is not redrawn.
        if (new.size > updatePosition) {
            view.photoList.scrollToPosition(0)
        } else if (new[0].folder.lastModified() != thumbnailModified) {
            adapter.notifyItemChanged(0)
        }
    }
}
