package gallery;

import android.content.Context;

import lang.ResultKt;
import lang.Unit;

import collections.CollectionSort;

import coroutines.Continuation2;

import coroutineimpl.DebugMetadata;
import coroutineimpl.SuspendLambda;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import files.FileExtensions;

import functions.Function2;

import app.kotlin.util.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import analytics.Analytics;

import scope.CoroutineScope;

/**
 * Coroutine body that collects every subdirectory of the app's external "image" folder holding at
 * least one ".jpg" file, returned as a list of PhotoFolder sorted newest first.
 */
@DebugMetadata(c = "youdao.pdf.cam.scanner.free.file.FileManager$scan$2", f = "FileManager.kt", l = {}, m = "invokeSuspend")
public final class ImageFolderScanner extends SuspendLambda implements Function2 {
    public final Context $context;

    // Orders folders by last modification time, newest first.
    public static final class ModifiedComparator<T> implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            // Negating lastModified turns an ascending sort into newest first; lastModified
            // returns 0 for a missing folder, so such folders sort last.
            Long firstKey = -((PhotoFolder) first).folder.lastModified();
            Long secondKey = -((PhotoFolder) second).folder.lastModified();
            // The keys are boxed Longs, so == compares references, not values; equal times still
            // reach compareTo and return 0 there.
            return firstKey == secondKey ? 0 : firstKey == null ? -1 : secondKey == null ? 1 : ((Comparable) firstKey).compareTo(secondKey);
        }
    }

    // Arity 2 matches invoke(scope, continuation).
    public ImageFolderScanner(Context context, Continuation2<? super ImageFolderScanner> continuation) {
        super(2, (Continuation2) continuation);
        this.$context = context;
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(@Nullable Object value, @NotNull Continuation2<?> continuation) {
        return (Continuation2<Unit>) (Continuation2) new ImageFolderScanner(this.$context, (Continuation2) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation builds a fresh instance through create, so one coroutine's state is
        // never reused by another.
        return ((ImageFolderScanner) (Object) create((CoroutineScope) scope, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows if the coroutine resumed with a failure before any file work starts.
        ResultKt.throwOnFailure(result);
        ArrayList folders = new ArrayList();
        // Null when external storage is unavailable; the result is then an empty list.
        File externalFilesDir = $context.getExternalFilesDir("image");
        if (externalFilesDir != null) {
            // listFiles returns null on an I/O error or if the path is not a directory, so both
            // cases give an empty result.
            File[] files = externalFilesDir.listFiles();
            if (files != null) {
                // Logs the count of all top-level entries, files included, not only the folders
                // that end up in the result.
                Analytics.log("homedocs", "jpg", String.valueOf(files.length), null, 24);
                for (File file : files) {
                    if (file.isDirectory()) {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        File[] children = file.listFiles();
                        if (children != null) {
                            ArrayList<File> jpgFiles = new ArrayList<>();
                            for (File child : children) {
                                Intrinsics.checkNotNullExpressionValue(child, "it");
                                // The match is case-sensitive, so "photo.JPG" or ".jpeg" files are
                                // not picked up.
                                if (Intrinsics.areEqual(FileExtensions.extension(child), "jpg")) {
                                    jpgFiles.add(child);
                                }
                            }
                            for (File image : jpgFiles) {
                                String absolutePath = image.getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
                                imagePaths.add(absolutePath);
                            }
                        }
                        // Folders with no matching images are skipped entirely, so every
                        // PhotoFolder in the result has size of at least 1.
                        if (!imagePaths.isEmpty()) {
                            Object empty = PhotoFolder.EMPTY;
                            String name = file.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "folder.name");
                            // size is set to the path count, so it always equals images.size().
                            folders.add(new PhotoFolder(name, file, imagePaths, imagePaths.size()));
                        }
                    }
                }
            }
        }
        // Sorting is skipped for zero or one folders, where the order is already final.
        if (folders.size() > 1) {
            CollectionSort.sortWith(folders, new ModifiedComparator());
        }
        return folders;
    }
}
