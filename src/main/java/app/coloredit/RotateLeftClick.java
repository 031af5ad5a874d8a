package app.coloredit;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler that asks the crop view to rotate by -90 degrees, the opposite of RotateRightClick.
 */
public final class RotateLeftClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final CropRotateContentLayout layout;

    public RotateLeftClick(CropRotateContentLayout layout) {
        super(1);
        this.layout = layout;
    }

    @Override
    public final Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        CropRotateContentLayout layout = this.layout;
        layout.onRotateRequested(layout.getCropImageView(), -90);
        return Unit.INSTANCE;
    }
}
