package youdao.pdf.cam.scanner.free.scan

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.lifecycle.lifecycleScope
import app.camera.mode.CameraPreviewLayout
import app.camera.mode.GalleryPickAction
import app.camera.mode.ShutterClickAction
import app.paywall.PromoBannerView
import app.utils.PermissionUtils
import app.utils.ViewClickBinder
import app.utils.ViewUtils
import vip.VipManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.EditorIntentBundle
import storage.ExifUtils
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import java.io.File

/**
 * The camera screen. It hosts CameraPreviewLayout, binds the CameraX preview and picture capture
 * to it, and takes pictures (photos, or images picked from the gallery) into scan folders: text
 * and single mode open the editor on a new folder, batch mode collects them in the batch folder.
 * The mode to open on comes in the MODE extra: 0 text, 1 single (the default), 2 batch.
 */
class CameraActivity : AppCompatActivity() {

    val cameraLayout: CameraPreviewLayout by lazy { CameraPreviewLayout(this) }

    /** Set once the camera is bound; without a camera (or its permission) photos cannot be taken. */
    var imageCapture: ImageCapture? = null
        private set

    /**
     * The time used for the last picture's name. It only grows, so names never repeat within this
     * screen.
     */
    private var lastPictureTime = 0L

    /** Opens the gallery picker (GalleryPickAction); what is picked is taken in like a photo. */
    val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            // A cancelled pick or one with no data imports nothing.
            if (result.resultCode != RESULT_OK || data == null) return@registerForActivityResult
            val clip = data.clipData
            // A multiple pick comes in clipData and a single one in data. Neither gives an empty
            // list.
            importPictures(if (clip != null) List(clip.itemCount) { clip.getItemAt(it).uri } else listOfNotNull(data.data))
        }

    /** Where GalleryPickAction registers its storage permission request. */
    val permissionRegistry: ActivityResultRegistry
        get() = activityResultRegistry

    private val cameraPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onCameraPermission() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(cameraLayout)
        window.decorView.setBackgroundColor(Color.BLACK)
        val bar = cameraLayout.bottomBar
        // After the first layout, so that the labels have widths to slide by.
        val mode = intent.getIntExtra(MODE, 1)
        bar.doOnLayout { bar.selectedIndex = mode }
        ViewClickBinder.bind(cameraLayout.ivFlash) { flash ->
            flash.isSelected = !flash.isSelected
            // Applies at once if the camera is bound. Otherwise startCamera reads flashMode() when
            // it binds.
            imageCapture?.flashMode = flashMode()
        }
        // No permission panel means the camera starts now. Otherwise the request's answer goes to
        // onCameraPermission.
        if (cameraLayout.permissionView == null) startCamera() else cameraPermission.launch(Manifest.permission.CAMERA)
    }

    override fun onResume() {
        super.onResume()
        // The permission may have been given in the system settings meanwhile.
        onCameraPermission()
    }

    /** Once CAMERA is granted while the panel shows, the panel goes and the camera starts. */
    private fun onCameraPermission() {
        // The panel is removed on the first grant, so later resumes return here and do not start
        // the camera again.
        val panel = cameraLayout.permissionView ?: return
        if (!PermissionUtils.hasCameraPermission(this)) return
        cameraLayout.removeView(panel)
        cameraLayout.permissionView = null
        startCamera()
    }

    private fun flashMode(): Int =
        if (cameraLayout.ivFlash.isSelected) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF

    /** Binds the preview and picture capture to the back camera; a device without one binds nothing. */
    private fun startCamera() {
        // Without any camera imageCapture stays null, and the shutter does nothing.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return
        val future = ProcessCameraProvider.getInstance(this)
        // Runs on the main thread, where the preview surface and lifecycle binding are used.
        future.addListener({
            try {
                val provider = future.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(cameraLayout.previewView.surfaceProvider)
                val capture = ImageCapture.Builder().setFlashMode(flashMode()).build()
                // Unbinding first keeps a repeated start from adding a second set of use cases.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                // Set only after binding succeeds, so a failed bind leaves the shutter inert.
                imageCapture = capture
            } catch (e: Exception) {
                Log.w("CameraActivity", "no camera to bind", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /** The shutter (ShutterClickAction): takes a picture into the current mode's scan folder. */
    fun takePhoto() {
        val capture = imageCapture ?: return
        // The mode is taken at the press, so switching modes before the save does not move this
        // picture.
        val mode = cameraLayout.bottomBar.selectedIndex
        val file = newPictureFile(mode)
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    onPictureSaved(file, mode)
                }

                override fun onError(exception: ImageCaptureException) {
                    Log.w("CameraActivity", "picture not taken", exception)
                    // No file stays in the folder for a picture that failed.
                    file.delete()
                }
            })
    }

    /** Picked images are copied into the current mode's scan folder, each then taken as a photo. */
    fun importPictures(uris: List<Uri>) {
        val mode = cameraLayout.bottomBar.selectedIndex
        // Only batch mode takes several.
        val picked = if (mode == 2) uris else uris.take(1)
        lifecycleScope.launch {
            picked.forEach { uri ->
                val file = newPictureFile(mode)
                // The copy runs on the IO dispatcher. onPictureSaved runs back on the main thread,
                // one picture at a time in pick order.
                val copied = withContext(Dispatchers.IO) {
                    try {
                        // A null stream or any failure counts as not copied.
                        contentResolver.openInputStream(uri)?.use { input ->
                            file.outputStream().use { input.copyTo(it) }
                        } != null
                    } catch (e: Exception) {
                        false
                    }
                }
                if (copied) onPictureSaved(file, mode) else file.delete()
            }
        }
    }

    /**
     * A new picture file: in batch mode in the batch folder (made by the first picture), else in a
     * new scan folder. Names are increasing times, so the pages sort in the order they were taken.
     */
    private fun newPictureFile(mode: Int): File {
        val bar = cameraLayout.bottomBar
        val folder = if (mode == 2) {
            // The first batch picture makes the folder name and stores it on the bar; the later
            // ones reuse it.
            bar.batchId ?: ExifUtils.createFileName(this).also { bar.batchId = it }
        } else {
            ExifUtils.createFileName(this)
        }
        // Example: two pictures in the same millisecond 1000 get 1000.jpg and 1001.jpg. Names keep
        // growing even if the clock steps back.
        lastPictureTime = maxOf(System.currentTimeMillis(), lastPictureTime + 1)
        return File(File(ExifUtils.resolvePath(this, folder)).apply { mkdirs() }, "$lastPictureTime.jpg")
    }

    /**
     * A picture is in its scan folder: batch mode counts it on the folder badge; text and single
     * mode open the editor on the folder (types 7000 and 1001).
     */
    fun onPictureSaved(file: File, mode: Int) {
        if (mode == 2) {
            cameraLayout.bottomBar.addBatchPicture()
            showBatchPromo()
            return
        }
        // The editor gets the folder name, not its path. A file with no parent opens nothing.
        val folder = file.parentFile?.name ?: return
        EditorActivity.start(this, EditorIntentBundle(type = if (mode == 0) 7000 else 1001, path = folder))
    }

    /** During a batch, users without VIP see the promo card above the mode bar. */
    private fun showBatchPromo() {
        if (VipManager.isVip) return
        // The card is made once and kept in hintView, so later batch pictures only show it again.
        val hint = cameraLayout.hintView ?: PromoBannerView(this).also {
            val margin = ViewUtils.dpToPx(12)
            cameraLayout.addView(it, ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(margin, 0, margin, margin) })
            cameraLayout.hintView = it
        }
        hint.visibility = View.VISIBLE
    }

    /** The mode bar's middle icon: take a photo, or import from the gallery. */
    fun showPopupMenu(view: View) {
        val bar = cameraLayout.bottomBar
        PopupMenu(this, view).apply {
            menu.add(Menu.NONE, 0, 0, R.string.camera_take_photo)
            menu.add(Menu.NONE, 1, 1, R.string.camera_import)
            setOnMenuItemClickListener { item ->
                if (item.itemId == 0) {
                    // Does what tapping the shutter or the gallery icon does.
                    ShutterClickAction(bar, this@CameraActivity).invoke(view)
                } else {
                    GalleryPickAction(bar, this@CameraActivity).invoke(view)
                }
                true
            }
            show()
        }
    }

    companion object {
        const val MODE = "mode"

        /** Opens the camera on a mode: 0 text, 1 single, 2 batch. */
        @JvmStatic
        fun start(context: Context, mode: Int) {
            context.startActivity(Intent(context, CameraActivity::class.java).putExtra(MODE, mode))
        }
    }
}
