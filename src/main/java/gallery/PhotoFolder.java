/*
 * Immutable value holding a folder's name, its File, the image paths found in it and their count.
 * Equality, hashing and a debug string are built from all five fields. The type field is set to 0
 * by the only constructor that completes, so type never tells two instances made here apart.
 */
package gallery;

import text.DebugTextUtils;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PhotoFolder {
    // Empty PhotoFolder
    @NotNull
    public static final PhotoFolder EMPTY = new PhotoFolder("", new File(""), CollectionsKt.emptyList(), 0);

    @NotNull
    public final File folder;
    @NotNull
    public final List<String> images;
    @NotNull
    public final String name;
    public final int size;

    public PhotoFolder() {
        // throw null raises a NullPointerException, so this no-argument constructor cannot produce
        // an instance.
        throw null;
    }

    public PhotoFolder(String name, File folder, List images, int size) {
        this.name = name;
        this.folder = folder;
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // through images.
        this.images = images;
        this.size = size;
        this.type = 0;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhotoFolder)) {
            return false;
        }
        PhotoFolder photoFolder = (PhotoFolder) obj;
        if (!Intrinsics.areEqual(this.name, photoFolder.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.folder, photoFolder.folder)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.images, photoFolder.images)) {
            return false;
        }
        if (this.size != photoFolder.size) {
            return false;
        }
        return this.type == photoFolder.type;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the multiplier 31. It matches equals field
        // for field, so equal folders hash alike.
        return ((((((((0 + this.name.hashCode()) * 31) + this.folder.hashCode()) * 31) + this.images.hashCode()) * 31) + this.size) * 31) + this.type;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder newBuilder = DebugTextUtils.newBuilder("PhotoFolder(name=");
        newBuilder.append(this.name);
        newBuilder.append(", folder=");
        newBuilder.append(this.folder);
        newBuilder.append(", images=");
        newBuilder.append(this.images);
        newBuilder.append(", size=");
        newBuilder.append(this.size);
        newBuilder.append(", type=");
        return newBuilder.append(this.type).append(')').toString();
    }

    public final int type;
}
