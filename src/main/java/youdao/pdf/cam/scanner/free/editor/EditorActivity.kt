/*
 * Turns an incoming share intent or an in-app launch into an EditorIntentBundle and hands it to
 * the overlay editor view. onCreate installs the OptionsOverlayView, shows a non-cancellable
 * loading dialog and starts one coroutine on the IO dispatcher. That coroutine decodes image URIs,
 * writes them to storage through ExifUtils and builds the bundle. The result is stored in
 * editorTransData and passed to setOptionData back on the main thread. start() packs the bundle as
 * a binder extra that parseInAppIntent later reads back.
 */
package youdao.pdf.cam.scanner.free.editor

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.youdao.ydcamscanner.R
import storage.ExifUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.coloredit.OptionsOverlayView
import model.EditorIntentBundle
import app.utils.ViewUtils
import app.utils.setTransparentWindowDefaults

/**
 * CoroutineScope is delegated to MainScope, so bare launch and cancel calls in this class act on a
 * scope owned by this activity rather than a lifecycle-aware one; onDestroy must cancel it.
 */
class EditorActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Set only by the intent coroutine once a bundle was built; stays null when the intent yields
     * nothing to edit, such as a non-image share.
     */
    var editorTransData: EditorIntentBundle? = null

    /**
     * Keyed by a class's fully qualified name, matching what getView looks up; nothing in this
     * class fills it.
     */
    val views: MutableMap<String, View> = mutableMapOf()

    private val editorLayout: OptionsOverlayView by lazy {
        OptionsOverlayView(this)
    }

    /**
     * Built lazily on first showLoading; setCancelable(false) keeps Back and outside taps from
     * closing it while decoding runs.
     */
    private val loading: AlertDialog by lazy {
        val progressBar =
            ProgressBar(this, null, android.R.attr.progressBarStyle)
        progressBar.indeterminateTintList =
            ColorStateList.valueOf(
                ViewUtils.getColorCompat(
                    progressBar,
                    com.youdao.ydcamscanner.R.color.GN900
                )
            )
        AlertDialog.Builder(this, R.style.loadingDialogStyle)
            .setView(progressBar).create().apply {
                setCancelable(false)
            }
    }

    fun showLoading() {
        loading.show()
    }

    fun dismissLoading() {
        loading.dismiss()
    }

    // Looks up a registered view by the class name of T.
    inline fun <reified T> getView(): T = views[T::class.java.name] as T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay must be the content before executeIntentAction starts, since the coroutine
        // later calls setOptionData on this same lazy instance.
        setContentView(editorLayout)
        window.decorView.setBackgroundColor(Color.BLACK)
        editorLayout.setTransparentWindowDefaults()
        executeIntentAction()
    }

    /**
     * Cancelling the MainScope stops any decoding or saving still running for this activity; the
     * loading dialog closes with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
        cancel()
    }

    private fun executeIntentAction() {
        showLoading()
        // Decoding and file writing run on the IO dispatcher; only the dialog and view calls below
        // switch back to Main.
        launch(Dispatchers.IO) {
            val transData = when (intent?.action) {
                // Single share: the stream URI is decoded and saved under a fresh name from
                // createFileName, and that name is resolved again into the bundle path with type
                // 1001. Any null step makes the whole branch null: a missing or non-Uri extra, or
                // an undecodable bitmap.
                Intent.ACTION_SEND -> with(this@EditorActivity) send@{
                    val mimeType = this@EditorActivity.intent.type
                    // Only the MIME prefix is compared, so "image/jpeg" and "image/png" pass,
                    // while "application/pdf" or a missing type gives null.
                    if (mimeType?.startsWith("image/") == true) {
                        @Suppress("DEPRECATION")
                        val uri = this@EditorActivity
                            .intent
                            .getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri
                        uri?.let {
                            val bitmap: Bitmap? = ExifUtils.loadBitmap(
                                context = this@send,
                                uri = it
                            )
                            bitmap?.let {
                                val fileName: String = ExifUtils.createFileName(this@send)
                                val filePath: String =
                                    ExifUtils.resolvePath(context = this@send, fileName)
                                ExifUtils.saveBitmap(this@send, it, filePath, null)
                                fileName
                            }
                        }?.let {
                            EditorIntentBundle(
                                type = 1001,
                                path = ExifUtils.resolvePath(context = this@send, it)
                            )
                        }
                    } else {
                        null
                    }
                }
                // Multiple share: one path is built from a single created name, and every
                // decodable image is written into it as its directory; the bundle carries that
                // path with type 2001.
                Intent.ACTION_SEND_MULTIPLE -> with(this@EditorActivity) send@{
                    val mimeType = this@EditorActivity
                        .intent
                        .type
                    if (mimeType?.startsWith("image/") == true) {
                        @Suppress("DEPRECATION")
                        this@EditorActivity
                            .intent
                            .getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
                    } else {
                        null
                    }?.let { uriList: List<Parcelable> ->
                        val filePath: String = ExifUtils.resolvePath(
                            context = this@send,
                            ExifUtils.createFileName(context = this@send)
                        )
                        // The index counts every list entry, including non-Uri or undecodable
                        // ones, so names can skip numbers: if entry 1 of three fails, only files
                        // (0) and (2) are written.
                        uriList.forEachIndexed { index: Int, uriP: Parcelable ->
                            (uriP as? Uri)?.let {
                                val bitmap: Bitmap? = ExifUtils.loadBitmap(
                                    context = this@send,
                                    uri = it
                                )
                                with(ExifUtils) {
                                    bitmap?.let {
                                        val fileName = "${ExifUtils.localizedName("Camera Scanner ")}($index).jpg"
                                        ExifUtils.saveBitmap(
                                            context = this@send,
                                            image = it,
                                            fileDir = filePath,
                                            fileName = fileName
                                        )
                                    }
                                }
                            }
                        }
                        // Built even when no image was saved, as long as the MIME check passed and
                        // the extra list was present.
                        EditorIntentBundle(2001, path = filePath)
                    }
                }
                else -> {
                    parseInAppIntent()
                }
            }
            // editorTransData is assigned on the IO thread before the main-thread handoff, so it
            // is already set when setOptionData runs.
            transData?.let {
                editorTransData = it
                withContext(Dispatchers.Main) {
                    dismissLoading()
                    editorLayout.setOptionData(it)
                }
            } ?: withContext(Dispatchers.Main) {
                // With nothing to edit the dialog still closes, so Back can leave the screen.
                dismissLoading()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun parseInAppIntent(): EditorIntentBundle? {
        // Reads back what start stored: the binder under "trans_binder" inside the "bundle" extra.
        // Anything else, including a launch with no extras, returns null at once.
        val transData = this
            .intent
            .getBundleExtra("bundle")
            ?.getBinder("trans_binder")
            as? EditorIntentBundle ?: return null

        // The name source is chosen in order: an existing path, then uriList, then a single uri.
        // An existing path is treated as a file name and resolved again below.
        val path = transData?.path ?: run {
            // For a list, the created name becomes a folder: three URIs give 0.jpg, 1.jpg and
            // 2.jpg under resolvePath(name). An empty list still returns the name, with nothing
            // written.
            transData?.uriList?.let {
                val fileName: String = ExifUtils.createFileName(context = this)
                it.forEachIndexed { index, uri ->
                    val bitmap: Bitmap? = ExifUtils.loadBitmap(
                        context = this,
                        uri = uri
                    )
                    bitmap?.let {
                        ExifUtils.saveBitmap(
                            context = this,
                            image = it,
                            fileDir = ExifUtils.resolvePath(this, fileName),
                            fileName = "$index.jpg"
                        )
                    }
                }
                fileName
            } ?: run {
                // A single uri goes through the same save-then-name steps as the single share
                // branch. A null or undecodable uri leaves path null, so the method returns null.
                val uri = transData?.uri
                uri?.let {
                    val bitmap: Bitmap? = ExifUtils.loadBitmap(
                        context = this,
                        uri = it
                    )
                    bitmap?.let {
                        val fileName: String = ExifUtils.createFileName(context = this)
                        val filePath: String =
                            ExifUtils.resolvePath(context = this, fileName)
                        ExifUtils.saveBitmap(this, it, filePath, null)
                        fileName
                    }
                }
            }
        }
        // The name is resolved per type: 1001, 2001 and 7000 through resolvePath, 2000 and 8000
        // through resolveAlternatePath. Any other type (1000 has no editor step) gives null.
        return path?.let {
            when (transData.type) {
                1001,
                2001,
                7000 -> {
                    transData.path = ExifUtils.resolvePath(
                        context = this@EditorActivity,
                        fileName = it
                    )
                    transData
                }
                2000,
                8000 -> {
                    transData.path = ExifUtils.resolveAlternatePath(
                        context = this@EditorActivity,
                        fileName = it
                    )
                    // Copied into the "poi_index" intent extra only when non-zero, so a reader of
                    // that extra finds it absent rather than 0.
                    if (transData.poiIndex != 0) {
                        this@EditorActivity.intent.putExtra(
                            "poi_index",
                            transData.poiIndex
                        )
                    }
                    transData
                }
                else -> {
                    null
                }
            }
        }
    }

    companion object {
        const val TYPE = "type"

        @Suppress("DEPRECATION")
        fun start(context: Context, transData: EditorIntentBundle) {
            val intent = Intent(context, EditorActivity::class.java)
            val bundle = Bundle()
            bundle.putBinder("trans_binder", transData)
            intent.putExtra("bundle", bundle)
            context.startActivity(intent)
        }
    }
}
