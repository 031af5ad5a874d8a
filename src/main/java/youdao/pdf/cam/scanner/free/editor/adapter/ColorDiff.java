/*
 * DiffUtil callback for the filter bar that matches filter items by styleId but reports their
 * contents as changed, so every retained item is rebound on each list submission.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import model.FilterItem;

/**
 * 滤镜DIFF比较类
 */
public final class ColorDiff extends DiffUtil.ItemCallback<FilterItem> {

    @Override
    public boolean areContentsTheSame(@NotNull FilterItem oldItem, @NotNull FilterItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        // With false here, an item whose styleId survives a submission still gets onBindViewHolder
        // again.
        return false;
    }

    @Override
    public boolean areItemsTheSame(@NotNull FilterItem oldItem, @NotNull FilterItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return (oldItem.styleId == newItem.styleId);
    }
}
