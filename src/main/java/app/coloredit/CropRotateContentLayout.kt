/*
 * Hosts a crop view above an editing toolbar and keeps a flat float copy of the crop corners,
 * cropPoints, in step with the view as images are loaded, auto-detected, rotated and cropped.
 * Corner detection and rotation run on the IO dispatcher, and their results are applied to the
 * view on the main thread. Each async path shows the activity's loading indicator first and
 * dismisses it at the end, so the context must be an EditorActivity. The toolbar buttons are bound
 * in init, and each handler is given this layout.
 */
package app.coloredit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.utils.Logger
import app.utils.ViewClickBinder
import app.utils.ViewUtils
import storage.ExifUtils
import app.corners.DocumentDetector
import app.corners.rotatePoints
import app.corners.toFloats
import app.corners.toPoints
import app.editor.toolbar.ImageEditToolbar as ControlView
import java.io.File
import java.util.Arrays
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import youdao.pdf.cam.scanner.free.crop.YdCropImageView
import youdao.pdf.cam.scanner.free.editor.EditorActivity

@SuppressLint("ViewConstructor")
class CropRotateContentLayout(context: Context) : ViewGroup(context) {

    val cropImageView = YdCropImageView(context).apply {
        setPadding(
            ViewUtils.dpToPx(10),
            ViewUtils.dpToPx(10),
            ViewUtils.dpToPx(10),
            ViewUtils.dpToPx(10)
        )
        showGuideLine = false
    }

    @JvmField
    val controlView = ControlView(context)

    /**
     * Stays empty until corner detection fills it.
     */
    @JvmField
    var cropPoints = floatArrayOf()

    /**
     * Kotlin's % keeps the sign of the left operand, so the range is -359..359; for example 270 +
     * 180 gives 90, and 0 + (-90) gives -90.
     */
    private var rotatedDegree = 0
    @JvmField
    var fullCrop = false

    init {
        // -1 is MATCH_PARENT, and margin params are needed because onMeasure uses
        // measureChildWithMargins on this child.
        addView(cropImageView, ViewGroup.MarginLayoutParams(-1, -1))
        addView(controlView)

        ViewClickBinder.bind(controlView.rotateRight, RotateRightClick(this))
        ViewClickBinder.bind(controlView.rotateLeft, RotateLeftClick(this))
        ViewClickBinder.bind(controlView.cropFull, FullCropToggleClick(this))
        ViewClickBinder.bind(controlView.optionView, NextClickAction(this))
    }

    fun onRotateRequested(view: YdCropImageView, rotateDegree: Int) {
        // Returning before showLoading means a zero turn never leaves the loading indicator up.
        if (rotateDegree == 0) return

        (view.context as EditorActivity).showLoading()

        (view.context as ComponentActivity).lifecycleScope.launch(Dispatchers.IO) {
            val matrix = Matrix()
            matrix.postRotate(rotateDegree.toFloat())

            // A 90 or 270 degree turn swaps the sides, so 1000x500 becomes 500x1000; true turns on
            // filtering.
            val bitmap: Bitmap = Bitmap.createBitmap(
                view.bitmap,
                0,
                0,
                view.bitmap.width,
                view.bitmap.height,
                matrix,
                true
            )

            // Corners are mapped against the rotated bitmap's size, not the source size.
            val newCropPoints = rotatePoints(
                view.cropPoints,
                rotateDegree,
                bitmap.width,
                bitmap.height
            )

            cropPoints = rotatePoints(
                cropPoints.toPoints(),
                rotateDegree,
                bitmap.width,
                bitmap.height
            ).toFloats()

            // The rotated image and its corners are applied together before the loader is
            // dismissed.
            withContext(Dispatchers.Main) {
                view.setImageBitmap(bitmap)
                view.setCropPoints(newCropPoints)

                addRotation(rotateDegree)

                (view.context as EditorActivity).dismissLoading()
            }
        }
    }

    fun addRotation(degree: Int) {
        setRotatedDegree(degree)
    }

    // Adds the given value to the current rotation, wrapped to a full turn
    private fun setRotatedDegree(value: Int) {
        rotatedDegree = (rotatedDegree + value) % 360
    }

    fun setImageBitmap(bitmap: Bitmap) {
        cropImageView.setImageBitmap(bitmap)

        (context as ComponentActivity).lifecycleScope.launch {
            // The launch above uses the lifecycle scope's main dispatcher, so only detection
            // leaves the main thread.
            val points = withContext(Dispatchers.IO) {
                DocumentDetector.detect(bitmap)
            }

            cropImageView.setCropPoints(points)
            // Reading the corners back from the view makes the field hold what the view actually
            // accepted.
            cropPoints = cropImageView.cropPoints.toFloats()
        }
    }


    fun setImageBitmapURI(imageUri: File, isNew: Boolean) {
        (context as EditorActivity).showLoading()

        // If decoding fails, the loader is dismissed and the current image is kept.
        val currentBitmap = ExifUtils.decodeBitmap(context, imageUri) ?: return (context as EditorActivity).dismissLoading()

        cropImageView.setImageToCrop(currentBitmap)

        // Only new images get auto-detection; otherwise cropPoints is left unchanged.
        if (isNew) {
            (context as ComponentActivity).lifecycleScope.launch {
                // The file is decoded a second time here, and points is null if that decode fails.
                val points = withContext(Dispatchers.IO) {
                    ExifUtils.decodeBitmap(context, imageUri)?.let { bitmap ->
                        DocumentDetector.detect(bitmap)
                    }
                }

                cropImageView.setCropPoints(points)
                cropPoints = cropImageView.cropPoints.toFloats()

                (context as EditorActivity).dismissLoading()
            }
        } else {
            (context as EditorActivity).dismissLoading()
        }
    }

    fun getCropResultBitmap(): Bitmap {
        // These points feed only the debug log; the result comes from crop().
        val adjustedPoints = cropImageView.cropPoints.toFloats()
        Logger.logDebug("adjusted ${Arrays.toString(adjustedPoints)}")

        return cropImageView.crop()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ViewUtils.layoutAligned(cropImageView, 0, 0)
        // The toolbar sits directly under the crop view, with both left-aligned at x 0.
        ViewUtils.layoutAligned(controlView, 0, cropImageView.bottom)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Measuring the toolbar first gives its height as heightUsed, so the crop view gets the
        // rest.
        measureChild(controlView, widthSpec, heightSpec)
        measureChildWithMargins(
            cropImageView,
            widthSpec,
            0,
            heightSpec,
            controlView.measuredHeight
        )
        // The base class then sets this layout's own size from the specs.
        super.onMeasure(widthSpec, heightSpec)
    }

}
