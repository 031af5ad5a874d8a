package youdao.pdf.cam.scanner.free.editor.ui

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.utils.Logger
import storage.ExifUtils
import app.nav.HeaderLayout
import youdao.pdf.cam.scanner.free.R
import java.io.File

/**
 * Called on an IO dispatcher; it copies the image under the new name and renames the PDF, then
 * reports on the main thread.
 */
internal suspend inline fun renameFileCoroutine(
    context: Context, fileName: String,
    destName: String, layout: PdfLayout,
    toolbar: HeaderLayout,
) {
    val copyFile = File(
        ExifUtils.getImagePath(
            context, fileName
        )
    )
    val copy = ExifUtils.copyFile(
        context,
        destName, copyFile
    )
    val move = File(
        ExifUtils.getFilePath(
            context, "${fileName}.pdf"
        )
    )
    val new = File(
        ExifUtils.getFilePath(
            context, "${destName}.pdf"
        )
    )
    // renameTo returns false when the move fails, for example if the target cannot be written.
    // The PDF moves only after the copy worked, and a copy whose PDF could not follow is removed.
    val rename = copy && move.renameTo(new)
    if (copy && !rename) File(copyFile.parentFile, destName).deleteRecursively()
    Logger.logDebug(
        "$copy , $rename" +
                "  , ${ExifUtils.getImagePath(context, fileName)}" +
                " , $destName"
    )
    withContext(Dispatchers.Main) {
        // The title changes only if both the copy and the rename succeeded; otherwise the files
        // keep the old name too.
        if (copy && rename) {
            layout.toolbar.setTitle(
                destName
            )
            layout.fileName = destName
        } else {
            Toast.makeText(
                context, context.getString(
                    R.string.rename_doc_failure,
                ), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
