/*
 * Stacks a toolbar above a two-column grid of thumbnails, which ThumbnailAdapter supplies. The
 * toolbar can share every listed image, export the list to a PDF, or rename the folder that
 * ThumbnailViewModel reports. The host must be a ComponentActivity to resolve the view model
 * lazily, and an AppCompatActivity to register the back callback. Back never finishes the screen:
 * it brings MainActivity forward instead, and work launched in the view model's scope keeps
 * running until that view model is cleared.
 */
package youdao.pdf.cam.scanner.free.editor.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.utils.dp
import app.utils.setOffset as layoutView
import helper.DialogHelper
import helper.ShareHelper
import app.nav.HeaderLayout
import youdao.pdf.cam.scanner.free.MainActivity
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.ThumbnailListActivity
import youdao.pdf.cam.scanner.free.editor.adapter.ThumbnailAdapter
import youdao.pdf.cam.scanner.free.editor.viewmodel.ThumbnailViewModel

internal class ThumbnailLayout(context: Context) : ViewGroup(
    context
) {

    @JvmField
    val toolbar: HeaderLayout = HeaderLayout(context).also {
        it.id = R.id.id_toolbar_thumbnail

        it.setStyle(6000)
    }
    val adapter: ThumbnailAdapter = ThumbnailAdapter()
    private val recyclerView: RecyclerView = RecyclerView(
        context
    ).also {
        val layoutManager = GridLayoutManager(
            context,
            2
        )
        it.layoutManager = layoutManager
        it.adapter = adapter
        it.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State,
            ) {
                super.getItemOffsets(
                    outRect, view, parent,
                    state
                )
                // Even positions form the left column and get 16dp on the outer left and 6dp on
                // the inner side; odd positions mirror this. Each outer edge therefore gets 16dp
                // and the inner gap is 12dp. A view with no adapter position gives -1, and -1 % 2
                // is -1 in Kotlin, so that view matches neither branch and keeps the offsets from
                // super.
                when (parent.getChildAdapterPosition(
                    view
                ) % 2) {
                    0 -> {
                        outRect.set(
                            dp(
                                16
                            ), dp(
                                6
                            ), dp(
                                6
                            ), dp(
                                6
                            )
                        )
                    }

                    1 -> {
                        outRect.set(
                            dp(
                                6
                            ), dp(
                                6
                            ), dp(
                                16
                            ), dp(
                                6
                            )
                        )
                    }
                }
            }
        })
    }
    /**
     * viewModels returns a Lazy bound to the activity's ViewModelStore. The view model is created
     * on first access and shared with anything else in the activity that asks for
     * ThumbnailViewModel.
     */
    private val viewModelLazy = (context as ComponentActivity).viewModels<ThumbnailViewModel>()
    val viewModel get() = viewModelLazy.value
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val intent = Intent(
                context,
                MainActivity::class.java
            )
            // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task has the
            // activities above it finished and receives the intent through onNewIntent instead of
            // being recreated.
            intent.flags =
                Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(
                intent,
            )
        }
    }

    init {
        addView(

            toolbar, LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
            )
        )
        addView(
            recyclerView, MarginLayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        )
        toolbar.setOnShareListener {
            // Every item's uri must be a file uri, because toFile throws for other schemes.
            val shares = adapter.currentList.map { it.uri }
            val fileUris = arrayListOf<Uri>()
            val contentUri = shares.map {
                // Wraps each file in a content uri from the app's FileProvider. getUriForFile
                // throws if the authority or path is not covered by the provider's configuration.
                FileProvider.getUriForFile(
                    this.context, "youdao.pdf.cam.scanner.free.fileprovider", it.toFile()
                )
            }
            fileUris.addAll(contentUri)
            ShareHelper.shareUris(this.context, "image/*", fileUris)
        }
        toolbar.setOnGeneratePdfListener {
            (context as? ThumbnailListActivity)?.showLoading()
            // The export runs in viewModelScope on IO, so it survives configuration changes of the
            // activity and is cancelled when the view model is cleared.
            viewModelLazy.value.viewModelScope.launch(
                Dispatchers.IO
            ) {
                ThumbnailPdfExporter(this@ThumbnailLayout, context).export()
            }
        }
        toolbar.setOnUpdateFileNameListener {
            // When the view model reports no folder name, the rename dialog is never shown.
            viewModel.folderName()?.let { name ->
                DialogHelper.showRenameDialog(it, name) { destName ->
                    val dstName = when {
                        // Entering the unchanged name only shows a toast. show() yields Unit, so
                        // dstName becomes Unit.
                        destName == name -> Toast.makeText(
                            context, context.getString(
                                R.string.rename_completed
                            ), Toast.LENGTH_SHORT
                        ).show()

                        else -> ThumbnailRenameAction(context, name, this).invoke(destName)
                    }
                    // The dialog result is false only when ThumbnailRenameAction returns exactly
                    // false. The same-name branch yields Unit, so it returns true.
                    dstName != false
                }
            }
        }
        (context as AppCompatActivity).onBackPressedDispatcher.addCallback(
            backCallback
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChild(
            toolbar, widthMeasureSpec, heightMeasureSpec
        )
        // The toolbar's height counts as used vertically, so the grid is measured to fill the
        // space below the toolbar.
        measureChildWithMargins(
            recyclerView, widthMeasureSpec, 0, heightMeasureSpec, toolbar.measuredHeight
        )
        setMeasuredDimension(
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(
        changed: Boolean, l: Int, t: Int, r: Int, b: Int,
    ) {
        toolbar.layoutView(
            0, 0
        )
        // The grid starts at x 0, directly beneath the toolbar.
        recyclerView.layoutView(
            0, toolbar.bottom
        )
    }

    companion object {
        @JvmStatic
        fun obtainViewModel(layout: ThumbnailLayout) = layout.viewModel
    }
}
