/*
 * Holds the state of a single-page edit screen bound to one folder on disk. bindOperationFolder
 * records the folder and publishes its name, and the path of one file in it, through LiveData.
 * saveEditedFile then overwrites that file and re-publishes the same path so observers reload it.
 * renameImageFolder, deleteItem and mergeImageFiles act on the bound folder. All LiveData is
 * written with setValue, so calls that update it belong on the main thread.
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
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import storage.ExifUtils;

import text.DebugTextUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 单纯的编辑模式，和一个文件夹的路径
 */
public final class ImageEditViewModel extends IViewModel {

    @NotNull
    private final Application app;

    /**
     * _image is the writable source, and image starts as the same object. After setImage replaces
     * image, deleteItem and saveEditedFile read the new LiveData, while updates still go to
     * _image.
     */
    @NotNull
    private MutableLiveData<String> _image;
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

    public ImageEditViewModel(@NotNull Application app) {
        super(app);
        this.app = app;

        this._image = new MutableLiveData<>();
        this.image = _image;

        this._folderName = new MutableLiveData<>();
        this.folderName = _folderName;

        _fileName = "";
    }

    /**
     * Takes the first entry of File.list(), whose order is not defined, so in a folder of several
     * files any one may be picked. For /docs/Scan1 holding p1.jpg this publishes the name Scan1
     * and the image /docs/Scan1/p1.jpg. When the folder is empty or cannot be listed, the old
     * _fileName is kept, so a first bind of an empty folder publishes /docs/Scan1/.
     */
    private void updateOperationFolderPath(String folderPath) {
        File folder = new File(folderPath);
        String[] fileNames = folder.list();

        String firstFileName = fileNames != null && fileNames.length - 1 >= 0 ? fileNames[0] : null;

        _folderPath = folderPath;
        _fileName = firstFileName == null ? _fileName : firstFileName;

        _folderName.setValue(folder.getName());
        _image.setValue(DebugTextUtils.newBuilder(folderPath).append(File.separator).append(_fileName).toString());
    }

    public final void bindOperationFolder(@NotNull String folderPath) {
        _folderPath = folderPath;
        updateOperationFolderPath(folderPath);
    }

    /**
     * Passes the folder that contains the current image, rather than the image file, to
     * ExifUtils.deleteFolder. Does nothing while image has no value or its path has no parent.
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

    /**
     * Builds the new path from the parent plus destFolderName: /docs/Scan1 renamed to Receipt
     * becomes /docs/Receipt. Rebinding re-reads the file list and republishes the name and the
     * image. When the old path has no parent it returns false and leaves the binding as it was.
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

        // LiveData notifies observers on every setValue, even with an equal string. Re-posting the
        // unchanged path therefore makes the screen reload the file just written. The job belongs
        // to viewModelScope and is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveEditedFileCoroutine(null));
    }

    @DebugMetadata(c = "youdao.pdf.cam.scanner.free.editor.viewmodel.ImageEditViewModel$saveEditedFile$2", f = "ImageEditViewModel.kt", l = {}, m = "invokeSuspend")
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

        // Rebuilds the path from the current folder and _fileName rather than reusing image's
        // value, so a rename made before this runs is reflected.
        @Override
        @Nullable
        public final Object invokeSuspend(@NotNull Object result) {
            ResultKt.throwOnFailure(result);
            _image.setValue(getFolderPath() + File.separator + _fileName);
            return Unit.INSTANCE;
        }
    }

    @Override
    public void mergeImageFiles() {
        ExifUtils.mergeImages(this.app, getFolderPath());
    }

}
