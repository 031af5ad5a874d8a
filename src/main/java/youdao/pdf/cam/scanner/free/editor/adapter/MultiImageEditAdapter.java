/*
 * Pages the images of a multi-image edit, one full-size ImageView per item. Items come in through
 * submitList and are diffed with Diff by key and file modification time. Each bind loads the
 * item's file through Glide into the holder's ImageView.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ListAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import model.ImageItem;

/**
 * 多图编辑内容adapter
 */
public final class MultiImageEditAdapter extends ListAdapter<ImageItem, MultiImgViewHolder> {

    public MultiImageEditAdapter() {
        super(new Diff());
    }

    @Override
    public int getItemCount() {
        // Counts the list most recently applied by ListAdapter, the same list onBindViewHolder
        // reads from.
        return getCurrentList().size();
    }

    @Override
    public void onBindViewHolder(@NotNull MultiImgViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The path is read from the current list at bind time, so a rebind after a file change
        // picks up the new content.
        File file = new File(getCurrentList().get(position).path);
        RequestManager requestManager = Glide.with(holder.getView());
        Uri uri = Uri.fromFile(file);
        Intrinsics.checkNotNullExpressionValue(uri, "fromFile(this)");
        RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
        // the modification time keys the cache, so an edited file is reloaded
        requestBuilder.signature(new ObjectKey(file.lastModified())).into(holder.getView());
    }

    @Override
    public void submitList(@Nullable List<ImageItem> list) {
        // Pass-through. Diffing runs in ListAdapter, and the new list is applied after Diff has
        // compared it with the old one.
        super.submitList(list);
    }


    @Override
    @NotNull
    public MultiImgViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The holder's view is built in code, without an inflated layout.
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_INSIDE only scales an image down, never up, so a whole page stays visible without
        // cropping.
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return new MultiImgViewHolder(view);
    }
}
