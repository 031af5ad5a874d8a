/*
 * Supplies a new OcrPagesLayout on each invoke, built from the stored context with null
 * attributes.
 */
package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.editor.ui.OcrPagesLayout;

public final class OcrPagesLayoutFactory extends Lambda<OcrPagesLayout> implements Function0<OcrPagesLayout> {
    public final Context context;

    public OcrPagesLayoutFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final OcrPagesLayout invoke() {
        return new OcrPagesLayout(context, null);
    }
}
