/*
 * Shows a folder's page thumbnails as numbered covers and opens the editor when a page is tapped.
 * submitList must run first: it stores the folder path and the list and redraws everything, and
 * each tap reads that path to build the editor bundle. getItemViewType reports the image type for
 * every position, so onCreateViewHolder builds PhotoCover holders.
 */
package youdao.pdf.cam.scanner.free.editor.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlin.math.max
import model.EditorIntentBundle
import model.ThumbnailItem
import app.utils.bind
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity
import youdao.pdf.cam.scanner.free.editor.widget.AddPictureRectView
import youdao.pdf.cam.scanner.free.home.ui.PhotoCover

class ThumbnailAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val IMAGE_TYPE = 1000
    private val TAKE_TYPE = 2000
    /**
     * Set by submitList. While it is null, tapping a thumbnail returns early and nothing opens.
     */
    private var folderPath: String? = null
    var currentList: List<ThumbnailItem> = emptyList()
    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == IMAGE_TYPE) {
            // Writes the position back into the item, so its index follows the current order after
            // each rebind.
            currentList[position].index = position
            val cover = holder.itemView as PhotoCover
            // The label is the 1-based index padded with zeros to the digit count of the list
            // size, with at least two digits. With 9 items page 3 reads 03, and with 120 items it
            // reads 003.
            cover.setShadowImage(
                (currentList[position].index + 1).toString().padStart(
                    max(currentList.size.toString().length, 2), '0'
                ), currentList[position].uri
            )
        }
        holder.itemView.bind {
            if (getItemViewType(position) == IMAGE_TYPE) {
                EditorIntentBundle().apply {
                    val folder = File(folderPath ?: return@bind)
                    // A directory holding any .txt file selects bundle type 8000, otherwise 2000.
                    // A path naming a file, or a directory that cannot be listed, gets 2000.
                    val hasText = !folder.isFile &&
                        folder.listFiles()?.any { file -> file.extension == "txt" } == true
                    bundleType = if (hasText) 8000 else 2000
                    projectName = folder.name
                    imageIndex = position
                    // fromHome falls back to false when the context is not a
                    // ThumbnailListActivity.
                    fromHome = (it.context as? ThumbnailListActivity)?.fromHome ?: false
                    return@apply
                }.also { bundle ->

                    (it.context as ThumbnailListActivity).imgEditResultRegistry.launch(
                        Intent(it.context, EditorActivity::class.java).apply {
                            putExtra("bundle", Bundle().apply {
                                putBinder("trans_binder", bundle)
                            })
                        }
                    )
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        return IMAGE_TYPE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return parent.run {
            if (viewType == TAKE_TYPE) {
                TakePictureVH(AddPictureRectView(context))
            } else {
                ThumbnailVH(PhotoCover(context))
            }
        }
    }

    /**
     * Replaces the whole list and reports a full change, so every visible cover rebinds and is
     * renumbered.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitList(folderPath: String?, list: List<ThumbnailItem>) {
        this.folderPath = folderPath
        currentList = list
        notifyDataSetChanged()
    }
}
