package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazily builds the colour edit content layout for the given context.
 */
public final class ContentLayoutFactory extends Lambda implements Function0 {
    public final Context context;

    public ContentLayoutFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return new ColorEditContentLayout(this.context);
    }
}
