/*
 * Abstract Android view model shared by the editor screens. Subclasses expose the bound folder's
 * path and name, rename that folder and merge its images, so callers can drive any subclass the
 * same way.
 */
package youdao.pdf.cam.scanner.free.editor.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IViewModel extends AndroidViewModel {

    public IViewModel(@NotNull Application application) {
        super(application);
    }

    @NotNull
    public abstract String folderPath();

    @Nullable
    public abstract String folderName();

    public abstract boolean renameImageFolder(@NotNull String name);

    public abstract void mergeImageFiles();
}
