/*
 * A 30dp square view whose background drawable spins endlessly about its centre, one turn per
 * 1.2s. The pivot needs the laid-out size, so rotation starts at once only if the view is already
 * laid out; otherwise SpinnerRotateListener starts it after the first layout.
 */
package app.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.view.ViewCompat;

import app.utils.ViewUtils;

public final class SpinnerView extends View {
    public SpinnerView(Context context) {
        super(context, null);
        setBackgroundResource(2131231205);
        boolean isLaidOutAndNotReq = ViewCompat.isLaidOut(this) && !this.isLayoutRequested();

        if(isLaidOutAndNotReq) {
            this.setPivotX((float)this.getWidth()/2.0F);
            this.setPivotY((float)this.getHeight()/2.0F);
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "rotation", new float[]{0, 360});
            oa.setInterpolator(new LinearInterpolator());
            oa.setDuration(1200L);
            oa.setRepeatCount(ValueAnimator.INFINITE);
            oa.start();
        }
        else {
            this.addOnLayoutChangeListener(new SpinnerRotateListener(this));
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 30dp square, whatever specs the parent passes.
        this.setMeasuredDimension(ViewUtils.dpToPx(30), ViewUtils.dpToPx(30));
    }
}
