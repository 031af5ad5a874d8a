/*
 * Click handler for the top-right toggle that switches the highlight on the CameraPreviewLayout.
 */
package app.camera.mode;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OverlayToggleClickAction extends Lambda implements Function1 {
    public final CameraPreviewLayout cameraView;
    public final AppCompatImageView toggleView;

    public OverlayToggleClickAction(CameraPreviewLayout cameraPreviewLayout, AppCompatImageView appCompatImageView) {
        super(1);
        this.cameraView = cameraPreviewLayout;
        this.toggleView = appCompatImageView;
    }

    @Override
    public final Object invoke(Object view) {
        // Passes the inverse of the toggle's current selected state, so taps alternate.
        // setHighlighted then updates the toggle and the dim overlay together.
        this.cameraView.setHighlighted(!this.toggleView.isSelected());
        return Unit.INSTANCE;
    }
}
