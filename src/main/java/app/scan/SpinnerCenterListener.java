/*
 * One-shot layout listener for TextEditorScrollView: on the first layout change it adds a
 * SpinnerView to the owner's overlay, centred in the owner's bounds.
 */
package app.scan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroupOverlay;

import org.jetbrains.annotations.NotNull;
import app.utils.ViewUtils;

public final class SpinnerCenterListener implements View.OnLayoutChangeListener {
    public final TextEditorScrollView owner;

    public SpinnerCenterListener(TextEditorScrollView ow) {
        this.owner = ow;
    }

    public void onLayoutChange(@NotNull View view, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
        // Removed first so that later layouts add no second spinner.
        view.removeOnLayoutChangeListener(this);
        ViewGroupOverlay overlay = this.owner.getOverlay();
        Context context = this.owner.getContext();
        View sv = new SpinnerView(context);
        sv.measure(-2, -2);

        // Centre offset: a 1080×600 owner with a 60px spinner gives (510, 270).
        ViewUtils.layoutAligned(sv, (this.owner.getWidth() - sv.getMeasuredWidth())/2, (this.owner.getHeight() - sv.getMeasuredHeight())/2, Gravity.START);
        overlay.add(sv);
    }

}
