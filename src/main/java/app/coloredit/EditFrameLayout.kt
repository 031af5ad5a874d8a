/*
 * Hosts the editor's screens inside one view group and moves between them by integer step codes
 * kept on a stack. bindFolderAndStyle binds a folder to the matching view model and pushes the
 * first step. enqueueSteps pushes further steps and shows the newest through updateFrameStyle,
 * which picks the crop, colour, multi-image or OCR view, sets the header style and attaches that
 * view once. removeFrameStatus pops the top step and, on success, saves that step's bitmap. It
 * then shows the step now on top or, with the stack empty, returns result 1002 with the header
 * title and finishes the activity.
 */
package app.coloredit

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.utils.activityViewModels
import analytics.Analytics
import model.EditorIntentBundle
import app.nav.HeaderLayout
import storage.ExifUtils
import app.utils.ViewUtils
import app.utils.bind
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.LinkedList
import youdao.pdf.cam.scanner.free.R
import youdao.pdf.cam.scanner.free.editor.EditorActivity
import youdao.pdf.cam.scanner.free.editor.ui.MultiImageEditContentLayout
import youdao.pdf.cam.scanner.free.editor.ui.OcrPagesLayout
import youdao.pdf.cam.scanner.free.editor.ui.EditFrameBackCallback
import youdao.pdf.cam.scanner.free.editor.viewmodel.IViewModel
import youdao.pdf.cam.scanner.free.editor.viewmodel.ImageEditViewModel
import youdao.pdf.cam.scanner.free.editor.viewmodel.MultiImageEditViewModel
import youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel

/**
 * 颜色处理的框架布局
 *
 */
class EditFrameLayout : ViewGroup {
    /**
     * Each of these is created on first access. The constructor touches headerLayout, colorLayout,
     * ocrContentLayout and multiMainLayout, so those are built with the frame, while cropLayout
     * and ocrPageLayout wait for the first step that uses them.
     */
    private val headerLayout: HeaderLayout by lazy(EditorViewFinder(context))
    val multiMainLayout: MultiImageEditContentLayout by lazy(MultiImageEditFactory(context))
    private val cropLayout: CropRotateContentLayout by lazy(CropLayoutFactory(context))
    val colorLayout: ColorEditContentLayout by lazy(ColorLayoutFactory(context))
    private val ocrContentLayout: OcrContentLayout by lazy { OcrContentLayout(context) }
    private val ocrPageLayout: OcrPagesLayout by lazy(OcrPagesLayoutFactory(context))
    /**
     * Holds the child that onLayout positions; updateFrameStyle replaces it on every step change
     * and may set it to null when the step's image is missing.
     */
    private var currentOptionView: View? by ViewVisibilitySwapper()
    /**
     * Used as a stack: push and poll both work at the head, so the head is the step on screen and
     * the entries below are the steps to return to. Example: bindFolderAndStyle(1001, …) gives
     * [1001]; a confirmed crop later pushes 1001 then 5002, giving [5002, 1001].
     */
    @JvmField
    val pendingSteps = LinkedList<Int>()

    private val multiImageViewModel: MultiImageEditViewModel by activityViewModels()
    val imageViewModel: ImageEditViewModel by activityViewModels()
    private val ocrViewModel: OcrViewModel by activityViewModels()
    /**
     * Built in a property initializer, so it already exists when the constructor body registers it
     * with the activity's back dispatcher.
     */
    @JvmField
    val backPressedCallback: OnBackPressedCallback = EditFrameBackCallback(this, context)
    /**
     * Read through a cast, so it throws unless the context is an EditorActivity.
     */
    val editorTransData: EditorIntentBundle? get() = (context as EditorActivity).editorTransData

    /**
     * The context must be an AppCompatActivity, or the cast below throws. The header back button
     * and the colour, OCR and multi-image confirm buttons are wired here, with this frame passed
     * to each handler.
     */
    constructor(context: Context?) : super(context, null) {
        id = R.id.frameLayoutEdit
        (context as AppCompatActivity).onBackPressedDispatcher.addCallback(backPressedCallback)
        headerLayout.navView.bind(handler = BackPressClickHandler(this))
        colorLayout.setOnConfirmListener(PendingResultCheck(this))
        ocrContentLayout.setOnConfirmListener(OcrSaveAction(this))
        multiMainLayout.setOnConfirmListener(BatchSaveClickHandler(this, context))
    }


    /**
     * Steps are pushed in argument order, so the last argument ends on top and is the one shown;
     * enqueueSteps(7000, 7001) leaves 7001 above 7000. With no arguments nothing is pushed and the
     * view does not change.
     */
    fun enqueueSteps(vararg steps: Int) {
        for (it in steps) {
            pendingSteps.push(it)
        }
        val currentStep = steps.lastOrNull()
        currentStep?.run {
            updateFrameStyle(this)
        }
    }

    fun removeFrameStatus(isSuccess: Boolean) {
        if (isSuccess) {
            // The popped step decides which bitmap is saved and where; codes not listed here, such
            // as 7001 or 2000, save nothing and are simply removed.
            when (pendingSteps.poll()) {
                // Saving runs on the IO dispatcher and returns before the peek below, so the crop
                // view stays up until the save finishes. Then 1001 is pushed back under 5002, so
                // the colour step opens and a cancel from it falls back to the crop.
                1001 -> {
                    imageViewModel.viewModelScope.launch(Dispatchers.IO) {
                        imageViewModel.saveEditedFile(cropLayout.getCropResultBitmap());
                        withContext(Dispatchers.Main) {
                            enqueueSteps(1001, 5002)
                        }
                    }
                    return
                }

                5000 -> {
                    imageViewModel.saveEditedFile(colorLayout.coloredBitmap)
                }
                // Saves the crop into the OCR view model, then pushes 7000 back beneath 7001 so
                // the OCR result view opens with the crop as the step below it. Returning skips
                // the peek because enqueueSteps has already switched the view.
                7000->{
                    Analytics.logEvent("text_singleocr_request", null, null, null, 14)
                    ocrViewModel.saveEditedFile(cropLayout.getCropResultBitmap())
                    enqueueSteps(7000,7001)
                    return
                }
                8001->{
                    ocrViewModel.saveEditedFile(cropLayout.getCropResultBitmap())
                }
                8002->{
                    ocrViewModel.saveEditedFile(colorLayout.coloredBitmap)
                }

                // Multi-image steps overwrite the current image's file in place and reload the
                // image list instead of saving through a view model.
                4001 -> {
                    ExifUtils.saveBitmap(
                        cropLayout.getCropResultBitmap(),
                        File(multiMainLayout.getCurrentImagePath())
                    )
                    multiImageViewModel.loadImages()
                }

                // The second poll also removes the 1001 left under this step, so finishing the
                // colour pass of the crop-then-colour flow clears both entries. Example: [5002,
                // 1001] becomes empty and the activity finishes.
                5002 -> {
                    imageViewModel.saveEditedFile(colorLayout.coloredBitmap)
                    pendingSteps.poll()

                }
                5001 -> {
                    ExifUtils.saveBitmap(
                        colorLayout.coloredBitmap,
                        File(multiMainLayout.getCurrentImagePath())
                    )
                    multiImageViewModel.loadImages()
                }

                4000 -> {
                    imageViewModel.saveEditedFile(cropLayout.getCropResultBitmap())
                }
            }
        } else {
            // A failed or cancelled step is dropped without saving, which returns to the step
            // beneath it.
            pendingSteps.poll()
        }
        // Shows whatever step is now on top. When the stack is empty, the activity ends with
        // result code 1002 and the header's current title as folder_name.
        pendingSteps.peekFirst()?.run {
            updateFrameStyle(this)
        } ?: ((context as AppCompatActivity).run {
            setResult(
                1002,
                Intent().putExtra(
                    "folder_name",
                    headerLayout.titleView.text.toString()
                )
            )
            finish()
        })

    }

    /**
     * Only 1001, 7000/8000 and 2000/2001 bind a folder; any other code still sets the header style
     * and is pushed as the first step. The title and rename listener are set only when the view
     * model reports a folder name.
     */
    fun bindFolderAndStyle(frameStyle: Int, folderName: String) {
        when (frameStyle) {
            1001 -> {
                imageViewModel.bindOperationFolder(folderName)
                imageViewModel.folderName()?.run {
                    headerLayout.setTitle(this)
                    headerLayout.setOnUpdateFileNameListener(RenameFolderClickHandler(this@EditFrameLayout))
                }
            }
            7000, 8000->{
                ocrViewModel.bindOperationFolder(folderName)
                ocrViewModel.folderName()?.run {
                    headerLayout.setTitle(this)
                    headerLayout.setOnUpdateFileNameListener(RenameAlbumClickHandler(this@EditFrameLayout))
                }

            }
            2000,
            2001 -> {
                multiImageViewModel.bindOperationFolder(folderName)
            }
        }
        headerLayout.setStyle(frameStyle)
        enqueueSteps(frameStyle)
    }

    /**
     * Each branch yields the view to show, or null when the needed image path or decoded bitmap is
     * missing. Unknown codes throw IllegalArgumentException.
     */
    fun updateFrameStyle(frameStyle: Int) {
        currentOptionView =
            when (frameStyle) {
                // The second argument is true only while the crop view holds no bitmap.
                1001, 4000 -> {
                    imageViewModel.getImage().value?.run {
                        cropLayout.setImageBitmapURI(
                            File(this),
                            cropLayout.cropImageView.bitmap == null
                        )
                        cropLayout
                    }
                }

                2000, 2001 -> multiMainLayout

                // The bitmap is decoded on the calling thread; if decoding returns null, no view
                // is chosen.
                5000, 5002 -> {
                    imageViewModel.getImage().value?.run {
                        ExifUtils.loadBitmap(this@EditFrameLayout, this)?.let {
                            colorLayout.loadBitmap(it, this)
                            colorLayout
                        }
                    }
                }

                // Returns the crop layout at once with its old bitmap cleared. The current
                // multi-image file is decoded on IO and set on the main thread, and the loading
                // indicator is dismissed even when decoding returns null.
                4001 -> {
                    (context as EditorActivity).showLoading()
                    cropLayout.cropImageView.setImageBitmap(null)
                    multiImageViewModel.viewModelScope.launch(Dispatchers.IO) {
                        val bitmap = ExifUtils.loadBitmap(
                            this@EditFrameLayout,
                            multiMainLayout.getCurrentImagePath()
                        )
                        withContext(Dispatchers.Main) {
                            bitmap?.run {
                                cropLayout.setImageBitmap(this@run)
                            }
                            (context as EditorActivity).dismissLoading()
                        }
                    }
                    cropLayout
                }

                5001 -> {
                    (context as EditorActivity).showLoading()
                    // Dispatched, not immediate: a load that ends before this branch returns would
                    // otherwise show the colour layout before the null below hides it again.
                    multiImageViewModel.viewModelScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            ExifUtils.loadBitmap(
                                this@EditFrameLayout,
                                multiMainLayout.getCurrentImagePath()
                            )
                        }?.let {
                            // The multi-image adapter is set whenever the list size is not exactly
                            // one, which includes a null list.
                            if (multiImageViewModel.images.value?.size != 1) {
                                colorLayout.colorEditView.colorSwitchContainer.setMultiAdapter()
                            }
                            colorLayout.loadBitmap(it, multiMainLayout.getCurrentImagePath())
                        }
                        // The colour layout is shown and attached even when decoding returned null
                        // and loadBitmap was skipped.
                        currentOptionView = colorLayout
                        currentOptionView?.run {
                            if (this.parent == null) {
                                this@EditFrameLayout.addView(
                                    this,
                                    LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT
                                    )
                                )
                            }
                        }
                        (context as EditorActivity).dismissLoading()
                    }
                    // the color layout is attached once the bitmap has been loaded
                    null
                }

                // Shows the OCR content view with the image as a file URI; with no image path, the
                // branch yields null.
                7001->{
                    ocrViewModel.getImage().value?.let {
                        ocrContentLayout.apply {
                            setImageUri(File(it).toUri())
                        }
                    }
                }
                // Unlike 4001, this decodes on the calling thread; inside let, this still refers
                // to the frame.
                8001->{
                    ocrViewModel.getImage().value?.  let {

                            ExifUtils.loadBitmap(this,it)?.let {
                                cropLayout.setImageBitmap(it)
                                cropLayout
                            }

                    }
                }

                8002->{
                    ocrViewModel.getImage().value?.  let{ path ->
                            ExifUtils.loadBitmap(this,path)?.let {
                                colorLayout.loadBitmap(it, path)
                                colorLayout

                            }

                    }
                }

                7000->{
                    ocrViewModel.getImage().value?.run {
                        cropLayout.setImageBitmapURI(
                            File(this),
                            cropLayout.cropImageView.bitmap == null
                        )
                        cropLayout
                    }
                }
                // Binds the page list to the OCR folder path each time this step is shown.
                8000->{
                    ocrPageLayout.bindData(ocrViewModel.folderPath)
                    ocrPageLayout
                }

                else->throw IllegalArgumentException()
            }
        // The header style is set even when no view was chosen. A view is added only if it has no
        // parent, so revisiting a step reuses the existing child.
        headerLayout.setStyle(frameStyle)
        currentOptionView?.run {
            if (this@run.parent == null) {
                this@EditFrameLayout.addView(
                    this,
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                )
            }
        }
    }

    /**
     * Only currentOptionView is positioned, at the frame's top-left; other attached children keep
     * their last layout.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        currentOptionView?.run {
            ViewUtils.layoutAligned(this, 0, 0, Gravity.START)
        }
    }

    /**
     * Every child that is not GONE is measured with the frame's own specs before super.onMeasure
     * sets the frame's size.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Runs the confirm-and-save sequence in the given view model's scope, so it is cancelled when
     * that view model is cleared, not when this view goes away.
     */
    private fun launchViewModelTask(viewModel: IViewModel) {
        viewModel.viewModelScope.launch {
            ConfirmSaveCoroutine(this@EditFrameLayout, viewModel).confirmSave()
        }
    }

    /**
     * Static accessors give other classes the private view models, the header and the private
     * launcher, and are callable from Java as static methods.
     */
    companion object {
        @JvmStatic
        fun launchViewModelTask(layout: EditFrameLayout, viewModel: IViewModel) = layout.launchViewModelTask(viewModel)

        @JvmStatic
        fun imageViewModelOf(layout: EditFrameLayout): ImageEditViewModel = layout.imageViewModel

        @JvmStatic
        fun multiImageViewModelOf(layout: EditFrameLayout): MultiImageEditViewModel = layout.multiImageViewModel

        @JvmStatic
        fun ocrViewModelOf(layout: EditFrameLayout): OcrViewModel = layout.ocrViewModel

        @JvmStatic
        fun headerLayoutOf(layout: EditFrameLayout): HeaderLayout = layout.headerLayout
    }
}
