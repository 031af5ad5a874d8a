/*
 * Holds the folder being edited and publishes its images, sorted in page order, as LiveData.
 * Binding a folder stores its path and name and starts an asynchronous reload. Deleting, merging
 * and renaming act on that stored path, and a rename rebinds to the new folder.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel

import android.app.Application
import androidx.annotation.AnyThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ImageItem
import storage.ExifUtils

class MultiImageEditViewModel(val app: Application) : IViewModel(app) {

    private var _folderPath: String? = null
    internal val _images: MutableLiveData<List<ImageItem>> = MutableLiveData()
    var images: LiveData<List<ImageItem>> = _images
    private var _folderName: MutableLiveData<String> = MutableLiveData()
    val folderName: LiveData<String> = _folderName
    /**
     * Before any folder is bound this is an empty string.
     */
    val folderPath: String
        get() = _folderPath ?: ""

    /**
     * Sets LiveData directly, so callers must be on the main thread.
     */
    private fun updateOperationFolderPath(path: String) {
        _folderPath = path
        _folderName.value = File(path).name
    }

    fun bindOperationFolder(folderPath: String) {
        updateOperationFolderPath(folderPath)
        loadImages()
    }

    override fun folderName(): String? {
        return folderName.value
    }

    override fun folderPath(): String {
        return folderPath
    }


    @AnyThread
    fun loadImages() {
        // Listing runs on IO; the result is posted on Main.
        viewModelScope.launch(Dispatchers.IO) {
            File(folderPath).listFiles()?.sortedWith(ExifUtils.pageOrder)?.map { file ->
                ImageItem(
                    folderPath, file.path, file.name
                )
            }.let { list ->
                withContext(Dispatchers.Main) {
                    // A missing or unreadable folder yields an empty list.
                    _images.value = list ?: emptyList()
                }
            }
        }
    }

    fun deleteItemAt(index: Int) {
        // The index refers to the last published list; an index past its end throws from List.get.
        images.value?.get(index)?.path?.let { path ->
            File(path).delete()
        }
        // The file is deleted at once, but the list updates only after the reload finishes.
        loadImages()
    }

    override fun mergeImageFiles() {
        ExifUtils.mergeImages(app, folderPath)
    }

    override fun renameImageFolder(destFolderName: String): Boolean {
        val file = File(folderPath)
        val result = ExifUtils.renameFolder(app, destFolderName, file)
        if (result) {
            // Example: /a/Scan renamed to Doc becomes /a/Doc; without a parent, false is returned
            // and the stored path stays.
            val destFolder = "${file.parentFile?.path ?: return false}${File.separator}${destFolderName}"
            updateOperationFolderPath(destFolder)
        }
        return result
    }

}
