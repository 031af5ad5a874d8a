/*
 * Writes debug logs and makes an activity window draw edge to edge behind its system bars.
 * setTransparentWindow first applies the mask defaults and finds the window through the view's
 * Activity context. It then sets bar colors and icon appearance by API level and turns off decor
 * fitting. Finally it installs insets listeners from ViewUtils, so the view is padded or offset
 * for the bars it now lies under.
 */
package app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import org.jetbrains.annotations.Nullable;

public final class Logger {
    public static final void logDebug(@Nullable String msg) {
        Log.d("app-log", (msg == null ? "null" : msg));
    }

    public static void setTransparentWindow(View view, int statusBarColor, int navigationBarColor, boolean lightStatusBars, boolean lightNavigationBars, boolean applyStatusBarInset, boolean applyInsets, boolean applyNavigationBarInset, boolean hideNavigationBar, int mask) {
        // every set bit of mask replaces the matching argument with its default value
        statusBarColor = (mask & 1) != 0 ? 0 : statusBarColor;
        navigationBarColor = (mask & 2) != 0 ? 0 : navigationBarColor;
        lightStatusBars = (mask & 4) != 0 ? true : lightStatusBars;
        lightNavigationBars = (mask & 8) != 0 ? true : lightNavigationBars;
        applyStatusBarInset = (mask & 16) != 0 ? true : applyStatusBarInset;
        applyInsets = (mask & 0x20) != 0 ? true : applyInsets;
        applyNavigationBarInset = (mask & 0x40) != 0 ? false : applyNavigationBarInset;
        hideNavigationBar = (mask & 0x80) != 0 ? false : hideNavigationBar;
        Window window = null;
        // Only a view whose context is itself an Activity reaches a window; a wrapped context
        // makes the method return without changes.
        Activity activity = view.getContext() instanceof Activity ? ((Activity)view.getContext()) : null;
        if(activity != null) {
            window = activity.getWindow();
        }

        if(window == null) {
            return;
        }

        // Below API 23 the requested status bar color is ignored and the bar is black.
        if(Build.VERSION.SDK_INT >= 23) {
            window.setStatusBarColor(statusBarColor);
        }
        else {
            window.setStatusBarColor(Color.BLACK);
        }

        // Below API 27 the navigation bar keeps its current color.
        if(Build.VERSION.SDK_INT >= 27) {
            window.setNavigationBarColor(navigationBarColor);
        }

        // With decor fitting off, content draws under both bars, which is why the insets listeners
        // below are needed.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Either flag installs the status bar listener, but only applyStatusBarInset is forwarded
        // into the options.
        if(applyStatusBarInset || applyInsets) {
            StatusBarOptions statusBarOptions = new StatusBarOptions(false, applyStatusBarInset, false, true);
            ViewUtils.applyWindowInsetsListener(view, statusBarOptions);
        }

        if(applyNavigationBarInset) {
            NavigationBarOptions navigationBarOptions = new NavigationBarOptions(false, false, false, true);
            ViewUtils.applyWindowInsetsListener(view, navigationBarOptions);
        }

        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        if(Build.VERSION.SDK_INT >= 23) {
            controller.setAppearanceLightStatusBars(lightStatusBars);
        }

        if(Build.VERSION.SDK_INT >= 27) {
            controller.setAppearanceLightNavigationBars(lightNavigationBars);
        }

        if(hideNavigationBar) {
            controller.hide(WindowInsetsCompat.Type.navigationBars());
            // A swipe shows the hidden bar briefly.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

    }

    public static void setTransparentWindowDefaults(ViewGroup group) {
        // Mask 128 only resets hideNavigationBar to false, so the window gets bars of color 0,
        // light bar icons and the status bar insets listener.
        Logger.setTransparentWindow(group, 0, 0, false, false, true, true, false, false, 128);
    }
}
