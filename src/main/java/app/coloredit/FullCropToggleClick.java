/*
 * Click handler that switches the crop screen between full-image crop and the saved crop points.
 * Each click flips the layout's fullCrop flag and then updates the crop button's text and top
 * icon, with 7 dp padding, to match the new state. It then either selects the whole image or
 * restores the earlier points.
 */
package app.coloredit;

import android.view.View;

import app.corners.PointArrayUtils;
import app.utils.ViewUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import youdao.pdf.cam.scanner.free.R;

public final class FullCropToggleClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final CropRotateContentLayout layout;

    public FullCropToggleClick(CropRotateContentLayout layout) {
        super(1);
        this.layout = layout;
    }

    @Override
    public final Unit invoke(View view) {
        Intrinsics.checkNotNullParameter(view, "it");
        CropRotateContentLayout layout = this.layout;
        // The flag is flipped first, so the branch below acts on the new state: a click while
        // false turns full crop on.
        layout.fullCrop = !layout.fullCrop;
        if (this.layout.fullCrop) {
            this.layout.controlView.getCropFull().setText(R.string.edit_cut_reset_full);
            ViewUtils.setDrawableTopWithPadding(this.layout.controlView.getCropFull(), R.drawable.icon_full_crop, ViewUtils.dpToPx(7));
            // Full-crop mode: the button offers a reset, and the crop view selects the whole
            // image.
            this.layout.getCropImageView().setFullImgCrop();
        } else {
            this.layout.controlView.getCropFull().setText(R.string.edit_cut_full);
            ViewUtils.setDrawableTopWithPadding(this.layout.controlView.getCropFull(), R.drawable.icon_full_uncrop, ViewUtils.dpToPx(7));
            // The saved cropPoints are converted and reapplied, so the points used before full
            // crop come back.
            this.layout.getCropImageView().setCropPoints(PointArrayUtils.toPoints(this.layout.cropPoints));
        }
        return Unit.INSTANCE;
    }
}
