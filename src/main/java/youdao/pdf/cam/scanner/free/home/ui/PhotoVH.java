/*
 * Holder for a folder row; its view is a new PhotoFolderItemView, which PhotoAdapter casts back to
 * when binding.
 */
package youdao.pdf.cam.scanner.free.home.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.PhotoFolderItemView;

import org.jetbrains.annotations.NotNull;

public final class PhotoVH extends RecyclerView.ViewHolder {
    public PhotoVH(@NotNull ViewGroup parent) {
        super(new PhotoFolderItemView(parent.getContext()));
    }
}
