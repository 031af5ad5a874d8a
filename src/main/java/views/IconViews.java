/*
 * Builds one header icon button: an image view padded 6dp on every side, with the action-bar item
 * background. It is added as the parent's last child and returned to the caller.
 */
package views;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import app.utils.ViewUtils;

/**
 * Icon buttons of the header (app.nav.HeaderLayout), built like its back button.
 */
public final class IconViews {
    public static ImageView addIcon(ViewGroup parent, @DrawableRes int resId) {
        ImageView icon = new ImageView(parent.getContext());
        int padding = ViewUtils.dpToPx(6);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageResource(resId);
        ViewUtils.setActionBarItemBackground(icon);
        parent.addView(icon);
        return icon;
    }
}
