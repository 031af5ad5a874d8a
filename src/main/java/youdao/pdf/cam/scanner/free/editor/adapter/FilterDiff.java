/*
 * DiffUtil callback for filter previews that matches items by styleId and compares their
 * thumbnails by hash code.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import model.FilterItem;

/**
 * 滤镜DIFF比较类
 */
public final class FilterDiff extends DiffUtil.ItemCallback<FilterItem> {

    @Override
    public boolean areContentsTheSame(@NotNull FilterItem oldItem, @NotNull FilterItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Equal hash codes, or both thumbnails null, count as unchanged; a thumbnail appearing or
        // disappearing counts as a change and triggers a rebind.
        return java.util.Objects.equals(oldItem.thumbnail != null ? oldItem.thumbnail.hashCode() : null,
                newItem.thumbnail != null ? newItem.thumbnail.hashCode() : null);
    }

    @Override
    public boolean areItemsTheSame(@NotNull FilterItem oldItem, @NotNull FilterItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // Item identity is the styleId alone, so two entries with the same styleId are matched as
        // one item.
        return (oldItem.styleId == newItem.styleId);
    }
}
