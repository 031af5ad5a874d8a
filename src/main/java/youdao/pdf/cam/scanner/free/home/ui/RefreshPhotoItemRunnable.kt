/*
 * Posted by HomeLayout.onResume 500 ms after a non-empty scan; it asks the adapter to rebind
 * position 0.
 */
package youdao.pdf.cam.scanner.free.home.ui

class RefreshPhotoItemRunnable(private val adapter: PhotoAdapter) : Runnable {
    override fun run() {
        adapter.notifyItemChanged(0)
    }

}
