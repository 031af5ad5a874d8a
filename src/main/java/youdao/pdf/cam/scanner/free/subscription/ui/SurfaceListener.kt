/*
 * Starts the guide video when a TextureView's surface becomes available, by calling
 * VipGuideELayout.startPlay on an IO-dispatched coroutine in the activity's lifecycleScope; the
 * other callbacks do nothing. The context must be a ComponentActivity.
 */
package youdao.pdf.cam.scanner.free.subscription.ui

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SurfaceListener(
    private val context: Context,
    private val layout: VipGuideELayout
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        (context as ComponentActivity).lifecycleScope.launch(Dispatchers.IO) {
            layout.startPlay(surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once it is destroyed.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }
}
