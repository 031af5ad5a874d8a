/*
 * Holder for the placeholder row; its view is a new EmptyStateView built from the parent's
 * context.
 */
package youdao.pdf.cam.scanner.free.home.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.home.EmptyStateView;

import org.jetbrains.annotations.NotNull;

public final class EmptyVH extends RecyclerView.ViewHolder {
    public EmptyVH(@NotNull ViewGroup parent) {
        super(new EmptyStateView(parent.getContext()));
    }
}
