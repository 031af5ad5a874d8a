/*
 * Builds image, text and web views sized for a parent ViewGroup, runs a configuration callback on
 * each view and can add it to the parent. It also provides logging helpers that stay silent unless
 * the debug flag is set, with a level threshold that uses the android.util.Log priority numbers (3
 * debug, 4 info, 6 error). checkArgument throws when a condition is false.
 */
package media;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextViewFactory {
    /**
     * Both logging gates: nothing is logged while debug is false, and a message goes out only when
     * logLevel is at or below its priority.
     */
    public static boolean debug = false;
    public static int logLevel = 4;

    /**
     * mask bit 1 replaces width and bit 2 replaces height with wrap-content, and bit 4 adds the
     * view to the parent.
     */
    public static AppCompatImageView createImageView(ViewGroup viewGroup, int width, int height, Function1 block, int mask) {
        if ((mask & 1) != 0) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            width = -2;
        }
        if ((mask & 2) != 0) {
            height = -2;
        }
        boolean addToParent = (mask & 4) != 0;
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        AppCompatImageView appCompatImageView = new AppCompatImageView(viewGroup.getContext());
        appCompatImageView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        appCompatImageView.setScaleType(ImageView.ScaleType.CENTER);
        // The callback runs before the view is added, so its settings are in place before the view
        // is attached.
        block.invoke(appCompatImageView);
        if (addToParent) {
            viewGroup.addView(appCompatImageView);
        }
        return appCompatImageView;
    }

    /**
     * Uses the same mask rules as createImageView but keeps the default scale handling and sets no
     * scale type.
     */
    public static AppCompatTextView createTextView(ViewGroup viewGroup, int width, int height, Function1 block, int mask) {
        if ((mask & 1) != 0) {
            width = -2;
        }
        if ((mask & 2) != 0) {
            height = -2;
        }
        boolean addToParent = (mask & 4) != 0;
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        AppCompatTextView appCompatTextView = new AppCompatTextView(viewGroup.getContext());
        appCompatTextView.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        block.invoke(appCompatTextView);
        if (addToParent) {
            viewGroup.addView(appCompatTextView);
        }
        return appCompatTextView;
    }

    /**
     * Always fills the parent (-1 is MATCH_PARENT) and is always added, unlike the mask-driven
     * builders above.
     */
    public static WebView createWebView(ViewGroup viewGroup, Function1 block) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        WebView webView = new WebView(viewGroup.getContext());
        webView.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -1));
        block.invoke(webView);
        viewGroup.addView(webView);
        return webView;
    }

    /**
     * Each argument is followed by a space and a null becomes " null ", so ("a", null, 3) gives "a
     * null  3 ".
     */
    public static String joinArgs(Object... objArr) {
        if (objArr.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object obj : objArr) {
            if (obj != null) {
                sb.append(obj.toString());
            } else {
                sb.append(" null ");
            }
            sb.append(" ");
        }
        return sb.toString();
    }

    public static void logDebug(String str) {
        if (!debug || str == null) {
            return;
        }
        // The default logLevel of 4 drops debug messages until enableDebugLogging lowers it to 3.
        if (logLevel <= 3) {
            Log.d("CSJ_VIDEO_MEDIA", str);
        }
    }

    public static void logDebugThrowable(String str, Throwable th) {
        if (!debug) {
            return;
        }
        if (logLevel <= 3) {
            Log.d("CSJ_VIDEO_MEDIA", str, th);
        }
    }

    /**
     * Turns logging on and lowers the threshold so that debug, info, verbose and error messages
     * are all written.
     */
    public static void enableDebugLogging() {
        debug = true;
        logLevel = 3;
    }

    public static void logError(String str, String str2) {
        if (!debug) {
            return;
        }
        // A null message is skipped here, but logErrorThrowable passes a null message on to Log.
        if (str2 != null && logLevel <= 6) {
            Log.e(str, str2);
        }
    }

    public static void logErrorThrowable(String str, String str2, Throwable th) {
        if (!debug) {
            return;
        }
        if (logLevel <= 6) {
            Log.e(str, str2, th);
        }
    }

    public static void logInfo(String str) {
        if (!debug) {
            return;
        }
        logInfoWithTag("Logger", str);
    }

    public static void logInfoWithTag(String str, String str2) {
        if (!debug || str2 == null) {
            return;
        }
        if (logLevel <= 4) {
            Log.i(str, str2);
        }
    }

    /**
     * Verbose output uses the info threshold of 4, not a verbose level of its own.
     */
    public static void logVerbose(String str, Object... objArr) {
        if (!debug) {
            return;
        }
        if (logLevel <= 4) {
            Log.v(str, joinArgs(objArr));
        }
    }

    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }
}
