/*
 * Wraps a PhotoCover thumbnail, drawing the image unscaled and adding the theme's touch feedback
 * as a foreground on devices that support it.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.home.ui.PhotoCover;

public final class ThumbnailVH extends RecyclerView.ViewHolder {
    public ThumbnailVH(@NotNull PhotoCover view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        // CENTER draws the image at its own size with no scaling.
        view.setScaleType(ImageView.ScaleType.CENTER);
        // View.setForeground exists only from API 23, so older devices get no touch feedback
        // overlay.
        if (Build.VERSION.SDK_INT >= 23) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            // The theme attribute is resolved to a drawable resource first, so the feedback
            // follows the current theme.
            view.setForeground(ViewUtils.getDrawableCompat(view, ViewUtils.resolveThemeAttribute(context, android.R.attr.selectableItemBackground)));
        }
    }
}
