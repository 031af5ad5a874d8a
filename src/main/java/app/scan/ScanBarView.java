/*
 * Draws a strip as tall as a decoded bitmap and as wide as the view, filled by tiling that bitmap
 * with a repeating shader. It sweeps the whole view downward through translationY in an endless
 * 1.5s loop. The sweep distance depends on the view's height, so startAnimation runs at once only
 * if the view is already laid out; otherwise ScanBarStartListener calls it after the first layout.
 * onDetachedFromWindow cancels the loop.
 */
package app.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.view.ViewCompat;

import org.jetbrains.annotations.NotNull;

public final class ScanBarView extends View {
    public final @NotNull Bitmap bitmap;
    public final @NotNull Paint paint;
    private ObjectAnimator animator;

    public ScanBarView(Context context) {
        super(context, null);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), 2131231242);
        this.bitmap = bm;
        Paint pnt = this.paint;
        Shader.TileMode mode = Shader.TileMode.REPEAT;
        pnt.setShader(new BitmapShader(this.bitmap, mode, mode));
        // A freshly constructed view has not been laid out yet, so this takes the listener branch.
        boolean isLaidOutAndNotReq = ViewCompat.isLaidOut(this) && !this.isLayoutRequested();
        if (isLaidOutAndNotReq) {
            this.startAnimation();
        } else {
            this.addOnLayoutChangeListener(new ScanBarStartListener(this));
        }
    }

    public final void startAnimation() {
        // Runs from minus the bitmap height, where the strip sits fully above the top, to height
        // minus bitmap height, where it touches the bottom; a 1000px view with a 40px bitmap
        // animates from -40 to 960.
        ObjectAnimator oa = ObjectAnimator.ofFloat(this, "translationY", new float[]{-(float)this.bitmap.getHeight(), (float)this.getHeight() - (float)this.bitmap.getHeight()});
        oa.setInterpolator(new AccelerateDecelerateInterpolator());
        oa.setDuration(1500L);
        oa.setRepeatCount(ValueAnimator.INFINITE);
        oa.start();
        this.animator = oa;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The sweep repeats forever, so it ends when the view leaves its window.
        if (this.animator != null) {
            this.animator.cancel();
        }
    }

    public void onDraw(@NotNull Canvas canvas) {
        canvas.drawRect(0.0F, 0.0F, (float)this.getWidth(), (float)this.bitmap.getHeight(), this.paint);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
