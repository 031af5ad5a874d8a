package helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import java.io.File

/**
 * Sends the app's files to other apps through the chooser; files go out as FileProvider content
 * Uris (authority [AUTHORITY], paths in res/xml/file_paths.xml).
 */
object ShareHelper {
    const val AUTHORITY = "youdao.pdf.cam.scanner.free.fileprovider"

    @JvmStatic
    fun shareUris(context: Context, mime: String, uris: ArrayList<Uri>) {
        // An empty list starts nothing, so no empty chooser appears.
        if (uris.isEmpty()) return
        // One Uri goes out as ACTION_SEND; two or more go as ACTION_SEND_MULTIPLE with a list
        // extra.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        // Without the read grant the receiving app cannot open the content Uris.
        intent.setType(mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Shares the files at [paths]; the ones that do not exist are left out.
     */
    @JvmStatic
    fun showShareDialog(view: View, mime: String, vararg paths: String) {
        // Each existing file must lie under a path in file_paths.xml, or getUriForFile throws
        // IllegalArgumentException.
        val uris = paths.map { File(it) }.filter { it.exists() }
            .mapTo(ArrayList()) { FileProvider.getUriForFile(view.context, AUTHORITY, it) }
        shareUris(view.context, mime, uris)
    }
}

fun View.shareFiles(mime: String, vararg paths: String) = ShareHelper.showShareDialog(this, mime, *paths)
