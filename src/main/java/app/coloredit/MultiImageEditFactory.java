/*
 * Zero-argument function that builds a new MultiImageEditContentLayout from the captured context
 * each time it is invoked; no instance is cached, so repeated calls return separate views.
 */
package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import youdao.pdf.cam.scanner.free.editor.ui.MultiImageEditContentLayout;

public final class MultiImageEditFactory extends Lambda<MultiImageEditContentLayout> implements Function0<MultiImageEditContentLayout> {
    public final Context context;

    public MultiImageEditFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final MultiImageEditContentLayout invoke() {
        return new MultiImageEditContentLayout(this.context);
    }
}
