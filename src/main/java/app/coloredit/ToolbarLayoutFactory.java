package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily builds the crop and rotate content layout for the given context.
 */
public final class ToolbarLayoutFactory extends Lambda implements Function0 {
    public final Context context;

    public ToolbarLayoutFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return new CropRotateContentLayout(this.context);
    }
}
