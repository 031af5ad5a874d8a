/*
 * Zero-argument function that returns a new ColorEditContentLayout for the captured context on
 * every invoke, so each call yields a separate view instance.
 */
package app.coloredit;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ColorLayoutFactory extends Lambda<ColorEditContentLayout> implements Function0<ColorEditContentLayout> {
    public final Context context;

    public ColorLayoutFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public final ColorEditContentLayout invoke() {
        return new ColorEditContentLayout(this.context);
    }
}
