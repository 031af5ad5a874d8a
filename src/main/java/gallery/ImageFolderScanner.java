/*
 * Walks the app's external "image" directory one level deep. Each subdirectory is listed, and its
 * ".jpg" children become absolute paths. Any subdirectory with at least one such path becomes a
 * PhotoFolder, and the collected list is then sorted by ModifiedComparator on each folder's
 * last-modified time. Before the walk, the number of top-level entries is reported to Analytics.
 * Nothing is cached, so each scan call reads the file system afresh.
 */
package gallery;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import analytics.Analytics;

/**
 * Collects every subdirectory of the app's external "image" folder holding at
 * least one ".jpg" file, returned as a list of PhotoFolder sorted newest first.
 */
public final class ImageFolderScanner {
    public final Context context;

    // Orders folders by last modification time, newest first.
    public static final class ModifiedComparator<T> implements Comparator {
        @Override
        public final int compare(Object first, Object second) {
            Long firstKey = -((PhotoFolder) first).folder.lastModified();
            Long secondKey = -((PhotoFolder) second).folder.lastModified();
            return firstKey == secondKey ? 0 : firstKey == null ? -1 : secondKey == null ? 1 : firstKey.compareTo(secondKey);
        }
    }

    public ImageFolderScanner(Context context) {
        this.context = context;
    }

    @NotNull
    public final List<PhotoFolder> scan() {
        ArrayList<PhotoFolder> folders = new ArrayList<>();
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the method returns an empty list.
        File externalFilesDir = context.getExternalFilesDir("image");
        if (externalFilesDir != null) {
            // listFiles yields null if the path is not a directory or cannot be read. The count
            // logged below includes plain files as well as subdirectories.
            File[] files = externalFilesDir.listFiles();
            if (files != null) {
                Analytics.logEvent("homedocs", "jpg", String.valueOf(files.length), null, 24);
                for (File file : files) {
                    if (file.isDirectory()) {
                        ArrayList<String> imagePaths = new ArrayList<>();
                        File[] children = file.listFiles();
                        if (children != null) {
                            ArrayList<File> jpgFiles = new ArrayList<>();
                            for (File child : children) {
                                Intrinsics.checkNotNullExpressionValue(child, "it");
                                // Kotlin's extension is the text after the last dot, and the match
                                // is case-sensitive. So "photo.jpg" counts, but "photo.JPG" and
                                // "photo.jpeg" do not.
                                if (Intrinsics.areEqual(FilesKt.getExtension(child), "jpg")) {
                                    jpgFiles.add(child);
                                }
                            }
                            for (File image : jpgFiles) {
                                String absolutePath = image.getAbsolutePath();
                                Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
                                imagePaths.add(absolutePath);
                            }
                        }
                        // Folders whose listing failed or held no .jpg file are left out. So each
                        // returned PhotoFolder has a size of at least one, and its size equals its
                        // path count.
                        if (!imagePaths.isEmpty()) {
                            String name = file.getName();
                            Intrinsics.checkNotNullExpressionValue(name, "folder.name");
                            folders.add(new PhotoFolder(name, file, imagePaths, imagePaths.size()));
                        }
                    }
                }
            }
        }
        if (folders.size() > 1) {
            CollectionsKt.sortWith(folders, new ModifiedComparator());
        }
        return folders;
    }
}
