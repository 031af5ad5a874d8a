/*
 * Dashed-border placeholder tile built on the centred drawable-and-text view. The constructor
 * builds one rounded dash shape and a PathDashPathEffect that repeats it. onMeasure fixes a 3:4
 * width-to-height ratio, and onDraw draws the content normally before drawing the dashed border.
 */
package youdao.pdf.cam.scanner.free.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.utils.ViewUtils;

public final class AddPictureRectView extends CenteredImgTextView {

    @NotNull
    private final Path path;
    @NotNull
    private final PathDashPathEffect pathDashEffect;

    public AddPictureRectView(@NotNull Context context) {
        this(context, null);
    }

    public AddPictureRectView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // 虚线边框中单个线段的形状
        Path path = new Path();
        path.addArc(0.0f, -ViewUtils.dpToPxFloat(1), ViewUtils.dpToPxFloat(2), ViewUtils.dpToPxFloat(1), 90.0f, 180.0f);
        path.lineTo(ViewUtils.dpToPxFloat(5), ViewUtils.dpToPxFloat(1));
        path.addArc(ViewUtils.dpToPxFloat(4), -ViewUtils.dpToPxFloat(1), ViewUtils.dpToPxFloat(6), ViewUtils.dpToPxFloat(1), 0.0f, 90.0f);
        path.lineTo(0.0f, 0.0f);
        this.path = path;
        // The dash shape is stamped every 10dp from phase 0. MORPH bends each stamp to follow the
        // rectangle's corners.
        this.pathDashEffect = new PathDashPathEffect(this.path, ViewUtils.dpToPxFloat(10), 0.0f, PathDashPathEffect.Style.MORPH);
    }

    public AddPictureRectView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, attributeSet is dropped and null is used; marker is ignored.
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // Ignores heightMeasureSpec and uses integer division: width 300 gives 400, and width 301
        // also gives 400.
        setMeasuredDimension(size, (size / 3) * 4);
    }

    @Override
    public void onDraw(@NotNull Canvas canvas) {
        // The effect is cleared first so the text and drawable drawn by super are not dashed. It
        // stays set after this pass until the next onDraw clears it.
        getPaint().setPathEffect(null);
        super.onDraw(canvas);
        getPaint().setPathEffect(this.pathDashEffect);
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), getPaint());
    }
}
