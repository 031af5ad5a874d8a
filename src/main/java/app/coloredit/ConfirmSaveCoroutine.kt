/*
 * Finishes an edit session. It writes the edited result on the IO dispatcher, then stops if the
 * folder's first file came out empty. Otherwise it logs a save event, merges the image files and
 * opens the thumbnail list for the folder. The two private helpers run in that order inside IO
 * contexts, while loading, navigation and finish stay on the caller's dispatcher.
 */
package app.coloredit

import android.app.Activity
import analytics.Analytics
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity
import youdao.pdf.cam.scanner.free.editor.viewmodel.IViewModel
import youdao.pdf.cam.scanner.free.editor.viewmodel.ImageEditViewModel
import youdao.pdf.cam.scanner.free.editor.viewmodel.MultiImageEditViewModel

class ConfirmSaveCoroutine(private val frameLayout: EditFrameLayout, private val viewModel: IViewModel) {
    /**
     * Casts frameLayout.context to EditorActivity, so the layout must live in that activity or the
     * cast throws ClassCastException.
     */
    suspend fun confirmSave() {
        withContext(Dispatchers.IO) {
            SaveEditedFileCoroutine(frameLayout, viewModel).run()
        }

        (frameLayout.context as EditorActivity).showLoading()
        val folder = viewModel.folderPath()
        // listFiles gives null for a missing folder and firstOrNull gives null for an empty one,
        // so both continue; only an existing zero-byte first file stops here.
        val list = File(folder).listFiles()

        // 第一个文件为空时不再继续
        if (list?.firstOrNull()?.length() == 0L)
        {
            // Leaves with loading dismissed, so no merge, analytics or navigation happens and the
            // editor stays open.
            return (frameLayout.context as EditorActivity).dismissLoading()
        }

        withContext(Dispatchers.IO) {
            // 放在子线程
            MergeImagesCoroutine(frameLayout, viewModel).run()
        }
        (frameLayout.context as EditorActivity).dismissLoading()
        val activity = frameLayout.context as Activity
        // The third argument is true only for the single-image model; finish follows the start.
        ThumbnailListActivity.Companion.start(ThumbnailListActivity.Companion, frameLayout.context, viewModel.folderPath(), viewModel is ImageEditViewModel, false, 8)
        activity.finish()
    }

    private class SaveEditedFileCoroutine(private val frameLayout: EditFrameLayout, private val viewModel: IViewModel) {
        fun run() {
            // Only the single-image model writes the colored bitmap; for any other model this step
            // does nothing.
            if (viewModel is ImageEditViewModel) {
                frameLayout.imageViewModel.saveEditedFile(frameLayout.colorLayout.coloredBitmap)
            }
        }
    }

    private class MergeImagesCoroutine(private val frameLayout: EditFrameLayout, private val viewModel: IViewModel) {
        fun run() {
            if (viewModel is ImageEditViewModel) {
                // Size is the current image file's byte length, or 0 when the image value is null,
                // giving title#1#size#filter.
                val size = frameLayout.imageViewModel.image.value?.let { File(it).length() } ?: 0L
                Analytics.logEvent(
                    "scan_single_save",
                    "${frameLayout.editorTransData?.title}#1#${size}#${frameLayout.colorLayout.filterTypeDesc}")
            } else if (viewModel is MultiImageEditViewModel) {
                // For batches the size sums every file in the folder and the count is the images
                // list size, giving title#count#size#filters with filters joined by &.
                var size = 0L
                File(viewModel.folderPath).listFiles()?.forEach {
                    size += it.length()
                }
                val filters = frameLayout.colorLayout.hashMap.values.joinToString(separator = "&")
                Analytics.logEvent(
                    "scan_batch_save",
                    "${frameLayout.editorTransData?.title}#${viewModel.images.value?.size}#${size}#${filters}")
                // Cleared after logging, so these filter entries are not carried into a later
                // batch event.
                frameLayout.colorLayout.hashMap.clear()
            }
            // Merging runs for every model type, after the analytics step.
            viewModel.mergeImageFiles()
        }
    }
}
