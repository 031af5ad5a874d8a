/*
 * Lists gallery folders in a RecyclerView, using PhotoDiff to compare submissions. A null or empty
 * submission is swapped for a one-element list holding the PhotoFolder.EMPTY sentinel.
 * getItemViewType maps that sentinel to an EmptyVH row, so the list shows a placeholder rather
 * than nothing. Folder rows bind the name, item count, last-modified time and a cover loaded
 * through Glide.
 */
package youdao.pdf.cam.scanner.free.home.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import gallery.PhotoFolder;

import app.home.PhotoFolderItemView;

import kotlin.collections.CollectionsKt;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import text.DebugTextUtils;

import storage.ExifUtils;

/**
 * 图库文件夹列表
 */
public final class PhotoAdapter extends ListAdapter<PhotoFolder, RecyclerView.ViewHolder> {

    /**
     * 照片文件夹
     */
    public static final int TYPE_ITEM = 0;

    /**
     * 空视图
     */
    public static final int TYPE_EMPTY = 1;

    /**
     * 没有数据时，列表的占位数据
     */
    @NotNull
    private static final List<PhotoFolder> EMPTY_LIST = CollectionsKt.listOf(PhotoFolder.EMPTY);

    public PhotoAdapter() {
        super(new PhotoDiff());
    }

    /**
     * Example: submitList(null) or submitList(emptyList()) becomes [PhotoFolder.EMPTY], which
     * shows one placeholder row.
     */
    private List<PhotoFolder> currentList(List<PhotoFolder> list) {
        return (list == null || list.isEmpty()) ? EMPTY_LIST : list;
    }

    @Override
    public void submitList(@Nullable List<PhotoFolder> list) {
        super.submitList(currentList(list));
    }

    /**
     * Both overloads pass through currentList, so the placeholder rule holds whichever one is
     * called.
     */
    @Override
    public void submitList(@Nullable List<PhotoFolder> list, @Nullable Runnable commitCallback) {
        super.submitList(currentList(list), commitCallback);
    }

    @Override
    public int getItemCount() {
        // Zero before the first submission, and at least one afterwards because of the
        // placeholder.
        return getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row is treated as empty only when its item equals the sentinel under PhotoFolder's
        // equals.
        return Objects.equals(getCurrentList().get(position), PhotoFolder.EMPTY) ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int type) {
        // Any type other than TYPE_ITEM gets an EmptyVH.
        return type == TYPE_ITEM ? new PhotoVH(parent) : new EmptyVH(parent);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders fail these checks and return early, leaving their view untouched.
        PhotoVH photoVH = holder instanceof PhotoVH ? (PhotoVH) holder : null;
        View itemView = photoVH != null ? photoVH.itemView : null;
        PhotoFolderItemView view = itemView instanceof PhotoFolderItemView ? (PhotoFolderItemView) itemView : null;
        if (view == null) {
            return;
        }
        PhotoFolder folder = getCurrentList().get(position);
        view.titleText.setText(folder.name);
        view.photoFolder = folder;
        view.badgeText.setText(String.valueOf(folder.size));
        // The pattern uses an unpadded month, a two-digit day and year and a 24-hour clock;
        // Locale.ENGLISH keeps the output the same whatever the device locale.
        view.subtitleText.setText(DebugTextUtils.newBuilder("Accessed:")
                .append(new SimpleDateFormat("M/dd/yy HH:mm", Locale.ENGLISH)
                        .format(folder.folder.lastModified()))
                .toString());
        File coverFile = ExifUtils.findCoverFile(folder.folder);
        // With no cover file, the recycled view's earlier load and image are cleared.
        if (coverFile != null) {
            Context context = view.getContext();
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            RequestManager requestManager = Glide.get(context).getRequestManagerRetriever().get(context);
            // Keying the cache on the file's last-modified time makes an edited cover load again,
            // even though its path has not changed.
            requestManager.asDrawable()
                    .load(coverFile)
                    .signature(new ObjectKey(coverFile.lastModified()))
                    .transform(view.transformations)
                    .into(view.thumbnail);
        } else {
            Glide.with(view).clear(view.thumbnail);
        }
        // Drawables left on a recycled view's overlay are removed so they don't carry over to this
        // folder.
        view.thumbnail.getOverlay().clear();
    }

}
