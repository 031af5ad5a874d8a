/*
 * Two stateless static pass-throughs to framework calls, one reading a display cutout's waterfall
 * insets and one listing the shortcut manager's shortcuts that match the given flags.
 */
package androidx.camera.core.impl.utils;

import android.content.pm.ShortcutManager;
import android.graphics.Insets;
import android.view.DisplayCutout;

import java.util.List;

public final class b_2 {
    public static Insets b(DisplayCutout displayCutout) {
        return displayCutout.getWaterfallInsets();
    }

    public static List g(ShortcutManager shortcutManager, int matchFlags) {
        return shortcutManager.getShortcuts(matchFlags);
    }
}
