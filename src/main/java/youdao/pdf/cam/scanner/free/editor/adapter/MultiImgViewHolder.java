/*
 * Holds the ImageView of one page so the multi-image adapter can load into it directly.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MultiImgViewHolder extends RecyclerView.ViewHolder {

    @NotNull
    private final ImageView view;

    /**
     * The view is kept typed as ImageView, so callers can use getView without a cast.
     */
    public MultiImgViewHolder(@NotNull ImageView view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.view = view;
    }

    @NotNull
    public final ImageView getView() {
        return view;
    }

}
