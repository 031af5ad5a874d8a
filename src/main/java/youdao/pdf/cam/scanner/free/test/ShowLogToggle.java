package youdao.pdf.cam.scanner.free.test;

import android.view.View;
import android.widget.TextView;

import c8.o_2;

import com.tencent.mmkv.MMKV;

import app.kotlin.util.k_2;
import app.kotlin.util.l_2;

import text.DebugTextUtils;

/**
 * Flips the stored show-log flag, then re-reads it so the label shows what was actually saved.
 */
public final class ShowLogToggle extends l_2 implements m8.l_2 {
    public ShowLogToggle(TextView textView) {
        super(1);
        this.textView = textView;
    }

    public final Object invoke(Object value) {
        View it = (View) value;
        k_2.f(it, "it");
        boolean shown = false;
        boolean current = false;
        try {
            // A read failure counts as false, so the toggle then turns logging on.
            current = MMKV.b().getBoolean("debug_show_log", false);
        } catch (Exception exception) {
        }
        boolean show = !current;
        MMKV.b().putBoolean("debug_show_log", show);
        TextView view = textView;
        StringBuilder builder = DebugTextUtils.newBuilder("打开showLog：");
        try {
            // Re-reading instead of reusing show makes the label reflect storage; if the read
            // fails it shows false.
            shown = MMKV.b().getBoolean("debug_show_log", false);
        } catch (Exception exception) {
        }
        view.setText((CharSequence) builder.append(shown).toString());
        return o_2.a;
    }

    public final TextView textView;
}
