/*
 * Builds a PDF from every image in the layout's current folder and opens it in the PDF viewer. The
 * folder is scanned twice: first for the widest image, reading only bounds, then in page order,
 * scaling narrower images up to that width and drawing each on its own page with empty space
 * below. The file is written into the app's PDF location under the folder's name. Back on the main
 * thread, the loading indicator is dismissed and the viewer is launched for a result.
 */
package youdao.pdf.cam.scanner.free.editor.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.coloredit.ActivityResultDispatcher
import app.utils.Logger
import app.utils.dp
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import storage.ExifUtils
import youdao.pdf.cam.scanner.free.editor.PdfViewActivity
import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity

internal class ThumbnailPdfExporter(
    private val layout: ThumbnailLayout,
    private val context: Context
) {

    /**
     * Listing, decoding and writing run on the caller's dispatcher; only the final UI step
     * switches to Main.
     */
    suspend fun export() {
        // Without a folder name there is nothing to name the PDF, so no document is built.
        val folder = layout.viewModel.folderName() ?: return
        val folderPath = ExifUtils.resolveFolderPath(context, folder)
        val document = PdfDocument()
        // One matrix serves every page; it is reset before each scale.
        val matrix = Matrix()
        // extra space below each image on its page
        val extra = 50.dp
        // widest image in the folder, read from the bounds only
        val maxWidth = File(folderPath).listFiles()?.fold(0) { acc, file ->
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            // The block's value is options.outWidth, set by the bounds-only decode; any exception
            // counts as width 0, which max then ignores.
            val width = try {
                layout.context.contentResolver.openInputStream(Uri.fromFile(file))?.use {
                    BitmapFactory.decodeStream(it, null, options)
                }?.width
                options.outWidth
            } catch (e: Exception) {
                0
            }
            max(width, acc)
        } ?: 0
        File(folderPath).listFiles()?.sortedWith(ExifUtils.pageOrder)?.forEachIndexed { index, file ->
            ExifUtils.decodeBitmap(layout.context, file)?.let { bitmap ->
                val newBitmap = if (maxWidth > bitmap.width) {
                    // Example: maxWidth 1200 and a 800x600 image give ratio 1.5 and a 1200x900
                    // bitmap.
                    val ratio = maxWidth.toFloat() / bitmap.width.toFloat()
                    Logger.logDebug("$maxWidth  -  ${bitmap.width}  -  $ratio")
                    matrix.apply {
                        reset()
                        postScale(ratio, ratio)
                    }.let { matrix ->
                        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                } else {
                    bitmap
                }
                // Page size follows the bitmap, so the 1200x900 example gives a 1200 by 900 +
                // extra page; page numbers come from the sorted file index plus one.
                PdfDocument.PageInfo.Builder(newBitmap.width, newBitmap.height + extra, index + 1).create().let { pageInfo ->
                    document.startPage(pageInfo)
                }.apply {
                    // Drawing at the top-left leaves the extra space at the bottom.
                    canvas.drawBitmap(newBitmap, 0f, 0f, null)
                }.let { page ->
                    document.finishPage(page)
                }
            }
        }

        val path = ExifUtils.pdfFilePath(layout.context, "$folder.pdf")
        // An existing file with this name is truncated by FileOutputStream, so a re-export
        // replaces the old PDF.
        val fos = File(path).apply {
            createNewFile()
        }.let { file ->
            FileOutputStream(file)
        }
        fos.use { document.writeTo(it) }
        // The document is closed only after it has been written.
        document.close()
        // Dialogs and activity launches must run on the main thread.
        withContext(Dispatchers.Main) {
            (layout.context as? ThumbnailListActivity)?.dismissLoading()
            (context as AppCompatActivity).activityResultRegistry.register(
                "pdf_view",
                ActivityResultContracts.StartActivityForResult(),
                // On return from the viewer, a renamed document is shown under its new name.
                ActivityResultDispatcher(layout, 0, context)::onActivityResult
            ).launch(
                Intent(
                    context,
                    PdfViewActivity::class.java
                ).putExtra(
                    "fileName",
                    "${folder}.pdf"
                )
            )
        }
    }
}
