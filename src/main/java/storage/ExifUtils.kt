package storage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's file store. Documents are folders of JPEG pages under the external "image" dir; a new
 * scan is built in a working folder under "temp" and moved into "image" when it is saved; PDFs
 * go to "pdf". Bitmaps are decoded upright (EXIF rotation applied) and saved as JPEG.
 */
object ExifUtils {

    /**
     * getExternalFilesDir gives null when external storage is unavailable; the internal files dir
     * is then used under the same name.
     */
    private fun dir(context: Context, type: String): File =
        context.getExternalFilesDir(type) ?: File(context.filesDir, type)

    /** Working folder of a new scan (types 1001, 2001, 7000). */
    @JvmStatic
    fun resolvePath(context: Context, fileName: String): String = File(dir(context, "temp"), fileName).path

    /** Document folder of a saved scan (types 1000, 2000, 8000). */
    @JvmStatic
    fun resolveAlternatePath(context: Context, fileName: String): String = File(dir(context, "image"), fileName).path

    /**
     * This method and the next two all give the document folder, the same path as
     * resolveAlternatePath.
     */
    @JvmStatic
    fun resolveFolderPath(context: Context, name: String): String = resolveAlternatePath(context, name)

    @JvmStatic
    fun folderPathOf(context: Context, name: String): String = resolveAlternatePath(context, name)

    @JvmStatic
    fun getImagePath(context: Context, name: String): String = resolveAlternatePath(context, name)

    /** The document folder's path for a name, or null without a name. */
    @JvmStatic
    fun findFolder(context: Context, name: String?): String? = name?.let { resolveAlternatePath(context, it) }

    @JvmStatic
    fun pdfFilePath(context: Context, fileName: String): String = File(dir(context, "pdf"), fileName).path

    /**
     * This is the same path as pdfFilePath.
     */
    @JvmStatic
    fun getFilePath(context: Context, fileName: String): String = pdfFilePath(context, fileName)

    /** The prefix followed by the current date and time, e.g. "Camera Scanner 2024-05-01 10.20.30". */
    @JvmStatic
    fun localizedName(prefix: String): String =
        prefix + SimpleDateFormat("yyyy-MM-dd HH.mm.ss", Locale.getDefault()).format(Date())

    @JvmStatic
    fun fileName(prefix: String): String = localizedName(prefix)

    /** A folder name for a new scan that is taken neither by a working folder nor by a document. */
    @JvmStatic
    fun createFileName(context: Context): String {
        // The name has one-second resolution, so two scans in the same second share a base, and
        // the loop below tells them apart.
        val base = localizedName("Camera Scanner ")
        var name = base
        var n = 1
        // Both temp and image are checked, so a working folder never takes a name a saved document
        // already has.
        while (File(resolvePath(context, name)).exists() || File(resolveAlternatePath(context, name)).exists()) {
            // The suffix starts at 1, e.g. base, then "base(1)", then "base(2)".
            name = "$base(${n++})"
        }
        return name
    }

    /** Degrees the image must turn to stand upright, from its EXIF orientation; null if unreadable. */
    @JvmStatic
    fun rotation(context: Context, uri: Uri): Float? = try {
        // A null stream from the resolver gives null, the same as an unreadable file.
        openStream(context, uri)?.use {
            // A missing tag counts as normal, and flipped or transposed orientations also give 0.
            when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> 0f
            }
        }
    } catch (e: Exception) {
        // Any read or parse error gives null, which decodeBitmap treats as no rotation.
        null
    }

    private fun openStream(context: Context, uri: Uri) =
        if (uri.scheme == null || uri.scheme == "file") File(uri.path ?: "").inputStream()
        else context.contentResolver.openInputStream(uri)

    /** Decodes the image upright; null when it cannot be read. */
    @JvmStatic
    fun decodeBitmap(context: Context, uri: Uri): Bitmap? {
        val bitmap = try {
            // Decoding uses up this stream, so rotation opens the image a second time to read the
            // EXIF.
            openStream(context, uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return null
        // Unreadable EXIF is treated as already upright.
        val degrees = rotation(context, uri) ?: 0f
        if (degrees == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        // Filtering smooths the turn, and a 90 or 270 degree turn swaps the sides, e.g. 4000x3000
        // becomes 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    @JvmStatic
    fun decodeBitmap(context: Context, file: File): Bitmap? = decodeBitmap(context, Uri.fromFile(file))

    @JvmStatic
    fun loadBitmap(context: Context, uri: Uri): Bitmap? = decodeBitmap(context, uri)

    @JvmStatic
    fun loadBitmap(view: View, path: String): Bitmap? = decodeBitmap(view.context, File(path))

    /** Writes the bitmap as JPEG over the file; false when it cannot be written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean = try {
        // The result of mkdirs is not checked; if the folder is missing, the stream below throws
        // and this returns false.
        file.parentFile?.mkdirs()
        // Quality is 95 of 100, and the result is compress's own success flag.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    } catch (e: Exception) {
        false
    }

    /** Saves the image into the folder under the name, or under a dated name when there is none. */
    @JvmStatic
    fun saveBitmap(context: Context, image: Bitmap, fileDir: String, fileName: String?): File? {
        // The dated name has one-second resolution, and an existing file of that name is written
        // over.
        val file = File(fileDir, fileName ?: (localizedName("Camera Scanner ") + ".jpg"))
        return if (saveBitmap(image, file)) file else null
    }

    /**
     * The order of a document's pages, the same in the grid, the pager and the PDF: by name,
     * shorter names first, so that "2.jpg" comes before "10.jpg".
     */
    @JvmField
    val pageOrder: Comparator<File> = compareBy({ it.name.length }, { it.name })

    /** The first file of the folder in page order, or null when it has none. */
    @JvmStatic
    fun firstChildFile(folder: File): File? = folder.listFiles()?.filter { it.isFile }?.minWithOrNull(pageOrder)

    /** The first JPEG page of the folder, shown as its cover. */
    @JvmStatic
    fun findCoverFile(folder: File): File? = loadFolder(folder)?.firstOrNull()

    /** The folder's JPEG pages in page order; null when the folder cannot be listed. */
    @JvmStatic
    fun loadFolder(folder: File): List<File>? =
        folder.listFiles()?.filter { it.isFile && it.extension == "jpg" }?.sortedWith(pageOrder)

    /**
     * The folder goes with all its pages; false means some part remained while the rest may
     * already be gone.
     */
    @JvmStatic
    fun deleteFolder(context: Context, folder: File): Boolean = folder.deleteRecursively()

    /**
     * A name is taken by a sibling of that name or by a document, so a rename inside temp cannot
     * collide with a saved document either.
     */
    private fun nameTaken(context: Context, folder: File, name: String) =
        File(folder.parentFile, name).exists() || File(resolveAlternatePath(context, name)).exists()

    /** Renames the folder in place; false when the name is taken here or by a document. */
    @JvmStatic
    fun renameFolder(context: Context, dest: String, folder: File): Boolean {
        // Renaming to the current name succeeds without touching the disk.
        if (folder.name == dest) return true
        if (nameTaken(context, folder, dest)) return false
        return folder.renameTo(File(folder.parentFile, dest))
    }

    /** Copies the folder beside itself under the new name; false when that name is taken. */
    @JvmStatic
    fun copyFile(context: Context, dest: String, folder: File): Boolean {
        // A missing source gives false before anything is written.
        if (!folder.exists() || nameTaken(context, folder, dest)) return false
        return try {
            // When copying fails, files copied so far stay in place and only false is returned.
            folder.copyRecursively(File(folder.parentFile, dest))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Moves a working folder into the document store under the same name (into the existing
     * document of that name if there is one). A folder already in the store is only touched.
     */
    @JvmStatic
    fun mergeImages(context: Context, folderPath: String): String {
        val folder = File(folderPath)
        val dest = File(resolveAlternatePath(context, folder.name))
        // Comparing absolute files keeps a folder already in the store from being moved onto
        // itself and then deleted.
        if (folder.absoluteFile != dest.absoluteFile) {
            dest.mkdirs()
            folder.listFiles()?.forEach { file ->
                var target = File(dest, file.name)
                var n = 1
                // A clashing name gets a counter before the extension, e.g. "1.jpg" becomes
                // "1(1).jpg", then "1(2).jpg".
                while (target.exists()) target = File(dest, "${file.nameWithoutExtension}($n).${file.extension}").also { n++ }
                // renameTo can fail across file systems, so the file is copied and the source
                // deleted instead.
                if (!file.renameTo(target)) {
                    file.copyTo(target)
                    file.delete()
                }
            }
            // This removes the working folder and whatever is left in it.
            folder.deleteRecursively()
        }
        // This runs in both cases, so the document's modified time marks its latest save.
        dest.setLastModified(System.currentTimeMillis())
        return dest.path
    }
}
