/*
 * Zero-argument function that returns a new CropRotateContentLayout for the captured context on
 * every invoke, so each call yields a separate view instance.
 */
package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CropLayoutFactory extends Lambda<CropRotateContentLayout> implements Function0<CropRotateContentLayout> {
    public final Context context;

    public CropLayoutFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final CropRotateContentLayout invoke() {
        return new CropRotateContentLayout(this.context);
    }
}
