/*
 * Hands a texture view's surface to VipGuideCLayout once the surface becomes available, calling
 * startPlay on an IO-dispatched coroutine in the host activity's lifecycle scope. The context must
 * be a ComponentActivity, or the cast throws.
 */
package youdao.pdf.cam.scanner.free.subscription.ui

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import kotlinx.coroutines.Dispatchers

class TextureListener(private val context:Context,private val layout: VipGuideCLayout): TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        (context as ComponentActivity).lifecycleScope.launch(Dispatchers.IO) {
            layout.startPlay(surface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after this callback.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }
}
