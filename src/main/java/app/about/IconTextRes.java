/*
 * Immutable pair of a string resource id and a drawable resource id; the no-argument constructor
 * sets both to 0.
 */
package app.about;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public final class IconTextRes {
    public final int textRes;
    public final int iconRes;

    public IconTextRes(@StringRes int textRes, @DrawableRes int iconRes) {
        this.textRes = textRes;
        this.iconRes = iconRes;
    }

    public IconTextRes() {
        this(0, 0);
    }
}
