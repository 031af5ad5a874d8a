/*
 * Lists the .jpg files of a folder in page order as thumbnail URIs for observers. As a lifecycle
 * observer it binds the constructor's folder on create, and bindFolder can rebind later. The
 * folder name is cached, either while listing or on first request.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel

import android.net.Uri
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ThumbnailItem
import storage.ExifUtils

class ThumbnailViewModel @Keep constructor(var folderPath: String?) : ViewModel(), DefaultLifecycleObserver {

    private val _uris = MutableLiveData<List<ThumbnailItem>>()
    internal var folderName: String? = null

    val uris: LiveData<List<ThumbnailItem>> = _uris

    fun bindFolder(folderPath: String?) {
        // A null path leaves the current folder and list unchanged.
        folderPath ?: return
        this.folderPath = folderPath
        viewModelScope.launch(Dispatchers.IO) {
            val file = File(folderPath).apply {
                // The name is cached here, on the IO thread.
                folderName = name
            }
            val list = file.listFiles()?.sortedWith(ExifUtils.pageOrder)?.mapNotNull { f ->
                if (f.extension == "jpg") {
                    Uri.fromFile(f)?.let { uri ->
                        ThumbnailItem(
                            uri
                        )
                    }
                } else {
                    null
                }
            } ?: return@launch
            withContext(Dispatchers.Main) {
                _uris.value = list
            }
        }
    }

    fun folderName(): String? {
        // Falls back to the path's last segment and caches it for later calls.
        return folderName ?: folderPath?.let {
            File(it).name.apply {
                folderName = this
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        bindFolder(folderPath)
    }
}
