/*
 * Configures an AddPictureRectView as the "add pictures" tile. It shows bold grey text under a
 * grey plus icon on a dark background.
 */
package youdao.pdf.cam.scanner.free.editor.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import app.utils.ViewUtils;

import youdao.pdf.cam.scanner.free.R;
import youdao.pdf.cam.scanner.free.editor.widget.AddPictureRectView;

public final class TakePictureVH extends RecyclerView.ViewHolder {
    public TakePictureVH(@NotNull AddPictureRectView view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        view.setText(ViewUtils.getStringCompat(view, R.string.add_pictures));
        ViewUtils.setFontCompat(view, R.font.bold_font);
        view.setTextSize(15.0F);
        view.setTextColor(Color.parseColor("#959597"));
        Drawable icon = ViewUtils.getDrawableCompat(view, R.drawable.plus);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
        // icon would not appear. The icon is a 36dp square.
        icon.setBounds(0, 0, ViewUtils.dpToPx(36), ViewUtils.dpToPx(36));
        // The tint matches the text colour, so icon and label read as one element.
        icon.setTint(Color.parseColor("#959597"));
        // The top slot puts the icon above the label.
        view.setCompoundDrawables(null, icon, null, null);
        view.setCompoundDrawablePadding(ViewUtils.dpToPx(8));
        view.setBackgroundColor(Color.parseColor("#2B2C2E"));
    }
}
