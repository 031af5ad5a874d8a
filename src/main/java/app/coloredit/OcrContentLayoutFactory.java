/*
 * Untyped zero-argument function that returns a new OcrContentLayout built from the captured
 * context on every call; callers receive it as Object and must cast it.
 */
package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OcrContentLayoutFactory extends Lambda implements Function0 {
    public final Context context;

    public OcrContentLayoutFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return new OcrContentLayout(this.context);
    }
}
