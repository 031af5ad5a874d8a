/*
 * Rotates the current page image 90° clockwise and writes it back to the same file, then asks
 * MultiImageEditViewModel to reload images. launchRotateRight runs this on the IO dispatcher.
 */
package app.editor.toolbar

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.ExifUtils
import youdao.pdf.cam.scanner.free.editor.ui.MultiImageEditContentLayout

fun rotateRight(optionBar: MultiImageOptionBar, context: Context) {
    val ivMain = (optionBar.parent as MultiImageEditContentLayout)
    val imagePath = ivMain.getCurrentImagePath()
    val imageFile = File(imagePath)
    // If decoding returns null, the file is left as it is, but images are still reloaded.
    ExifUtils.decodeBitmap(context, Uri.fromFile(imageFile))?.apply {
        val matrix = Matrix()
        matrix.postRotate(90f)
        // The rotation swaps the sides, so a 4000×3000 image is saved as 3000×4000.
        val bmp2 = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
        ExifUtils.saveBitmap(bmp2, imageFile)
    }
    MultiImageOptionBar.viewModelOf(optionBar).loadImages()
}

/** Runs [rotateRight] off the main thread in the view model's scope. */
fun launchRotateRight(optionBar: MultiImageOptionBar, context: Context) {
    MultiImageOptionBar.viewModelOf(optionBar).viewModelScope.launch(Dispatchers.IO) { rotateRight(optionBar, context) }
}
