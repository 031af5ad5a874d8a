/*
 * Click handler for the debug show-log label. It flips the "debug_show_log" flag in the default
 * MMKV store, then rewrites the label with the prefix and the flag's stored value.
 */
package youdao.pdf.cam.scanner.free.test;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import text.DebugTextUtils;

public final class ShowLogToggle extends Lambda implements Function1 {
    public ShowLogToggle(TextView textView) {
        super(1);
        this.textView = textView;
    }

    public final Object invoke(Object value) {
        View it = (View) value;
        Intrinsics.checkNotNullParameter(it, "it");
        boolean shown = false;
        boolean current = false;
        // A failed read counts as false, so the first tap after an error writes true.
        try {
            current = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
        } catch (Exception exception) {
        }
        boolean show = !current;
        MMKV.defaultMMKV().putBoolean("debug_show_log", show);
        TextView view = textView;
        StringBuilder builder = DebugTextUtils.newBuilder("打开showLog：");
        try {
            // The label shows the value read back after the write, not the local show. For
            // example, a stored false becomes true and the label ends in true. A failed re-read
            // shows false.
            shown = MMKV.defaultMMKV().getBoolean("debug_show_log", false);
        } catch (Exception exception) {
        }
        view.setText((CharSequence) builder.append(shown).toString());
        return Unit.INSTANCE;
    }

    public final TextView textView;
}
