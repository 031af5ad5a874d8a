/*
 * Gives the same bound-folder editing as the plain edit view model and also carries recognised
 * text. bindEditText keeps the latest text in memory. mergeImageFiles first writes that text to a
 * .txt file in the folder through saveResult, then hands the folder to ExifUtils.mergeImages. The
 * image path is built from the cover file that ExifUtils.findCoverFile finds, and saveEditedFile
 * overwrites that file and re-posts its path so observers reload it. LiveData is written with
 * setValue, so updating calls belong on the main thread.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import storage.ExifUtils;

import text.DebugTextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OcrViewModel extends IViewModel {

    /**
     * Null until bindEditText is called, and only the last text passed is kept. While it is null,
     * mergeImageFiles writes no text file.
     */
    private String ocrResult;

    @NotNull
    private final Application app;

    @NotNull
    private MutableLiveData<String> _image;
    /**
     * Starts as the same object as _image. After setImage replaces it, deleteItem and
     * saveEditedFile read the new LiveData, while updates still post to _image.
     */
    @NotNull
    private LiveData<String> image;
    @NotNull
    private MutableLiveData<String> _folderName;
    @NotNull
    private final LiveData<String> folderName;
    @Nullable
    private String _folderPath;
    @NotNull
    private String _fileName;

    public OcrViewModel(@NotNull Application app) {
        super(app);
        this.app = app;

        this._image = new MutableLiveData<>();
        this.image = _image;

        this._folderName = new MutableLiveData<>();
        this.folderName = _folderName;

        _fileName = "";
    }

    /**
     * Same as the edit model, but the image is the folder's first JPEG page (ExifUtils.findCoverFile),
     * so that the saved text file beside it is never taken for the page.
     */
    private void updateOperationFolderPath(String folderPath) {
        File folder = new File(folderPath);
        File firstFile = ExifUtils.findCoverFile(folder);
        // When no cover file is found, the previous _fileName is kept. A first bind of an empty
        // /docs/Scan1 therefore publishes /docs/Scan1/ as the image.
        String firstFileName = firstFile != null ? firstFile.getName() : null;

        _folderPath = folderPath;
        _fileName = firstFileName == null ? _fileName : firstFileName;

        _folderName.setValue(folder.getName());
        _image.setValue(DebugTextUtils.newBuilder(folderPath).append(File.separator).append(_fileName).toString());
    }

    public final void bindOperationFolder(@NotNull String folderPath) {
        _folderPath = folderPath;
        updateOperationFolderPath(folderPath);
    }

    public final void bindEditText(@NotNull String result) {
        this.ocrResult = result;
    }

    /**
     * Passes the folder that holds the current image, rather than the image itself, to
     * ExifUtils.deleteFolder. Skipped when image has no value or no parent.
     */
    public final void deleteItem() {
        String itemValue = image.getValue();
        if (itemValue != null) {
            File parentFile = new File(itemValue).getParentFile();
            if (parentFile != null) {
                ExifUtils.deleteFolder(this.app, parentFile);
            }
        }
    }

    /**
     * Only changes which path is re-posted after the next save. With image at /docs/Scan1/p1.jpg
     * and set_fileName("p2.jpg"), saveEditedFile still writes p1.jpg but then posts
     * /docs/Scan1/p2.jpg.
     */
    public final void set_fileName(@NotNull String str) {
        this._fileName = str;
    }

    public final void setImage(@NotNull LiveData<String> liveData) {
        this.image = liveData;
    }

    @NotNull
    public final Application getApp() {
        return this.app;
    }

    @NotNull
    public final LiveData<String> getImage() {
        return this.image;
    }

    @NotNull
    public final LiveData<String> getFolderName() {
        return this.folderName;
    }

    @NotNull
    public final String getFolderPath() {
        return _folderPath != null ? _folderPath : "";
    }

    @Override
    @NotNull
    public String folderPath() {
        return getFolderPath();
    }

    @Override
    @Nullable
    public String folderName() {
        return folderName.getValue();
    }

    @NotNull
    public final String get_fileName() {
        return this._fileName;
    }

    /**
     * The new path is the parent plus destFolderName, and rebinding picks the cover file again
     * under that path. Returns false with the binding unchanged when the old folder path has no
     * parent.
     */
    @Override
    public boolean renameImageFolder(@NotNull String destFolderName) {
        File operationFolder = new File(getFolderPath());

        boolean isSuccess = ExifUtils.renameFolder(app, destFolderName, operationFolder);
        if (isSuccess) {

            StringBuilder temp = new StringBuilder();
            File parentFile = operationFolder.getParentFile();
            String parentFolderPath = parentFile != null ? parentFile.getPath() : null;
            if (parentFolderPath == null) {
                return false;
            }
            String renamedOperationFolderPath = temp.append(parentFolderPath).append(File.separator).append(destFolderName).toString();
            updateOperationFolderPath(renamedOperationFolderPath);
        }

        return isSuccess;
    }

    public final void saveEditedFile(@NotNull Bitmap bitmap) {
        String itemValue = image.getValue();
        if (itemValue != null) {
            ExifUtils.saveBitmap(bitmap, new File(itemValue));
        }

        File operationFolder = new File(getFolderPath());
        operationFolder.setLastModified(System.currentTimeMillis());

        // LiveData notifies on every setValue, so posting an equal path still makes observers
        // reload the file just written. The job is cancelled with viewModelScope when the view
        // model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveEditedFileCoroutine(null));
    }

    @DebugMetadata(c = "youdao.pdf.cam.scanner.free.editor.viewmodel.OcrViewModel$saveEditedFile$2", f = "OcrViewModel.kt", l = {}, m = "invokeSuspend")
    final class SaveEditedFileCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

        SaveEditedFileCoroutine(Continuation<? super SaveEditedFileCoroutine> completion) {
            super(2, (Continuation) completion);
        }

        @Override
        @NotNull
        public final Continuation<Unit> create(@Nullable Object obj, @NotNull Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new SaveEditedFileCoroutine((Continuation) continuation);
        }

        @Override
        public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
            return ((SaveEditedFileCoroutine) (Object) create(obj, obj2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            ResultKt.throwOnFailure(result);
            _image.setValue(getFolderPath() + File.separator + get_fileName());
            return Unit.INSTANCE;
        }
    }

    /**
     * Stores the text with the document: in the folder's .txt file (one is made, named after the
     * folder, if there is none), which is what opens the document in the text view (8000).
     */
    public final void saveResult(@NotNull String result) {
        File folder = new File(getFolderPath());
        // listFiles returns null when the folder is missing or unreadable, and then the
        // folder-named file is used. Among several .txt files, whichever is returned first is
        // taken, in no defined order. For /docs/Scan1 with no text file, this writes
        // /docs/Scan1/Scan1.txt.
        File[] texts = folder.listFiles((dir, name) -> name.endsWith(".txt"));
        File file = texts != null && texts.length > 0 ? texts[0] : new File(folder, folder.getName() + ".txt");
        // Replaces any earlier content of the file, encoded as UTF-8.
        FilesKt.writeText(file, result, Charsets.UTF_8);
    }

    @Override
    public void mergeImageFiles() {
        // The OCR text is saved into the folder first, if bindEditText was called, so that the
        // merge moves it into the document together with the page.
        String str = this.ocrResult;
        if (str != null) {
            saveResult(str);
        }
        ExifUtils.mergeImages(this.app, getFolderPath());
    }

}
