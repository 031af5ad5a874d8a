package app.coloredit

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.common.format.ArrayFormatter
import app.common.ui.Logger
import app.common.ui.ViewClickBinder
import app.common.ui.ViewUtils
import app.common.util.DialogHelper
import app.common.util.ExifUtils
import app.raltevel.DocumentDetector
import app.raltevel.rotatePoints
import app.raltevel.toFloats
import app.raltevel.toPoints
import app.editor.toolbar.ControlView
import app.logging.ImageLogger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import youdao.pdf.cam.scanner.free.crop.YdCropImageView

/**
 * This view is only ever built from code with a context, never inflated from XML.
 */
@SuppressLint("ViewConstructor")
class CropRotateContentLayout(context: Context) : ViewGroup(context) {

    val cropImageView = YdCropImageView(context).apply {
        setPadding(
            ViewUtils.toPx(10),
            ViewUtils.toPx(10),
            ViewUtils.toPx(10),
            ViewUtils.toPx(10)
        )
        showGuideLine = false
    }

    val controlView = ControlView(context)

    private var cropPoints = floatArrayOf()

    private var rotatedDegree = 0
    private var ready = false

    init {
        // A value of -1 is MATCH_PARENT for both width and height.
        addView(cropImageView, ViewGroup.MarginLayoutParams(-1, -1))
        addView(controlView)

        ViewClickBinder.setOnViewClickListener(controlView.rotateRight, RotateLeftClick(this))
        ViewClickBinder.setOnViewClickListener(controlView.rotateLeft, RotateRightClick(this))
        ViewClickBinder.setOnViewClickListener(controlView.cropFull, FullCropToggleClick(this))
        ViewClickBinder.setOnViewClickListener(controlView.optionView, NextClickAction(this))
    }

    fun onRotateRequested(view: YdCropImageView, rotateDegree: Int) {
        // A zero turn returns before the progress dialog is shown and before any bitmap copy is
        // made.
        if (rotateDegree == 0) return

        DialogHelper.showProgress(view)

        (view.context as ComponentActivity).lifecycleScope.launch(Dispatchers.IO) {
            val matrix = Matrix()
            matrix.postRotate(rotateDegree.toFloat())

            val bitmap: Bitmap = Bitmap.createBitmap(
                view.bitmap,
                0,
                0,
                view.bitmap.width,
                view.bitmap.height,
                matrix,
                true
            )

            // The points are rotated against the size of the already rotated bitmap, whose width
            // and height are swapped after a 90 or 270 degree turn.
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

            ImageLogger.logImage(view.context, bitmap, cropPoints)

            // The new bitmap and points reach the view on the main thread, and the progress dialog
            // is hidden only after both are set.
            withContext(Dispatchers.Main) {
                view.setImageBitmap(bitmap)
                view.setCropPoints(newCropPoints)

                addRotation(rotatedDegree + rotateDegree)

                DialogHelper.hide(view)
            }
        }
    }

    fun addRotation(degree: Int) {
        setRotatedDegree(degree)
    }

    // Adds the given value to the current rotation, wrapped to a full turn
    private fun setRotatedDegree(value: Int) {
        // Kotlin's remainder keeps the sign, so a negative sum stays negative, for example -90 %
        // 360 gives -90, and the result lies between -359 and 359.
        rotatedDegree = (rotatedDegree + value) % 360
    }

    fun setImageBitmap(bitmap: Bitmap) {
        cropImageView.setImageBitmap(bitmap)

        (context as ComponentActivity).lifecycleScope.launch {
            val points = withContext(Dispatchers.IO) {
                DocumentDetector.detectCorners(bitmap)
            }

            cropImageView.setCropPoints(points)
            // The stored points are read back from the view, so they hold whatever the view
            // accepted rather than the raw detector output.
            cropPoints = cropImageView.cropPoints.toFloats()

            ImageLogger.logImage(context, bitmap, cropPoints)
        }
    }


    fun setImageBitmapURI(imageUri: File, isNew: Boolean) {
        DialogHelper.showProgress(this)

        val currentBitmap = ExifUtils.decodeBitmap(context, imageUri) ?: return

        cropImageView.setImageToCrop(currentBitmap)

        if (isNew) {
            (context as ComponentActivity).lifecycleScope.launch {
                // The file is decoded a second time on the IO dispatcher for corner detection, and
                // a failed decode passes null points to the crop view.
                val points = withContext(Dispatchers.IO) {
                    ExifUtils.decodeBitmap(context, imageUri)?.let { bitmap ->
                        DocumentDetector.detectCorners(bitmap)
                    }
                }

                cropImageView.setCropPoints(points)
                cropPoints = cropImageView.cropPoints.toFloats()

                ImageLogger.logImage(context, currentBitmap, cropPoints)

                DialogHelper.hide(this@CropRotateContentLayout)
            }
        } else {
            DialogHelper.hide(this)
        }
    }

    fun getCropResultBitmap(): Bitmap {
        val adjustedPoints = cropImageView.cropPoints.toFloats()
        ImageLogger.cropPointsLog = ArrayFormatter.format(adjustedPoints)

        Logger.log("adjusted ${ImageLogger.cropPointsLog}")

        return cropImageView.crop()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        ViewUtils.setViewPosition(cropImageView, 0, 0)
        // The control view sits directly under the crop view, so the crop view has to be placed
        // first for its bottom edge to be known.
        ViewUtils.setViewPosition(controlView, 0, cropImageView.bottom)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        measureChild(controlView, widthSpec, heightSpec)
        // The control view is measured first so its height can be taken off the space given to the
        // crop view, which then fills only what is left.
        measureChildWithMargins(
            cropImageView,
            widthSpec,
            0,
            heightSpec,
            controlView.measuredHeight
        )
        super.onMeasure(widthSpec, heightSpec)
    }

}
