/*
 * DiffUtil callback for the multi-image editor that identifies pages by key and treats a page as
 * unchanged while its file keeps the same modification time.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import model.ImageItem;

/**
 * 列表比较类
 */
public final class Diff extends DiffUtil.ItemCallback<ImageItem> {

    @Override
    public boolean areContentsTheSame(@NotNull ImageItem oldItem, @NotNull ImageItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // The file is read on each compare, so rewriting an image in place changes lastModified
        // and forces a rebind. File.lastModified gives 0 for a missing file, so two missing paths
        // compare equal.
        return (new File(oldItem.path).lastModified() == new File(newItem.path).lastModified());
    }

    @Override
    public boolean areItemsTheSame(@NotNull ImageItem oldItem, @NotNull ImageItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // areEqual is null-safe: two null keys count as the same item.
        return Intrinsics.areEqual(oldItem.key, newItem.key);
    }
}
