package youdao.pdf.cam.scanner.free.home.ui;

import androidx.recyclerview.widget.DiffUtil;

import gallery.PhotoFolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class PhotoDiff extends DiffUtil.ItemCallback<PhotoFolder> {

    @Override
    public boolean areItemsTheSame(@NotNull PhotoFolder oldItem, @NotNull PhotoFolder newItem) {
        // Items match by folder path, so a folder stays the same item when its time changes.
        return oldItem.folder.equals(newItem.folder);
    }

    @Override
    public boolean areContentsTheSame(@NotNull PhotoFolder oldItem, @NotNull PhotoFolder newItem) {
        // Relies on PhotoFolder equality to skip rebinding unchanged rows.
        return Objects.equals(oldItem, newItem);
    }

}
