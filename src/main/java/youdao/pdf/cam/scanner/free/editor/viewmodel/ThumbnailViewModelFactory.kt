/*
 * Creates view models by reflection, passing the stored param to the requested class's constructor
 * that takes a single String; classes without one fail.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ThumbnailViewModelFactory(private val param: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.getConstructor(String::class.java).newInstance(param)
}
