package youdao.pdf.cam.scanner.free.home.ui;

import androidx.recyclerview.widget.DiffUtil;

import gallery.PhotoFolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class PhotoDiff extends DiffUtil.ItemCallback<PhotoFolder> {

    @Override
    public boolean areItemsTheSame(@NotNull PhotoFolder oldItem, @NotNull PhotoFolder newItem) {
        // Items match only by folder modified time, so two folders changed at the same moment
        // count as the same item.
        return oldItem.folder.lastModified() == newItem.folder.lastModified();
    }

    @Override
    public boolean areContentsTheSame(@NotNull PhotoFolder oldItem, @NotNull PhotoFolder newItem) {
        // Relies on PhotoFolder equality to skip rebinding unchanged rows.
        return Objects.equals(oldItem, newItem);
    }

}
