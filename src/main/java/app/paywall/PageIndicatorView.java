/*
 * Draws a horizontal row of dots, one for each page in the adapter of the attached ViewPager2. The
 * dot for the current page is larger and uses the active paint. Both measuring and drawing read
 * the page count and current item from `pager` on every pass. So nothing shows until `pager` is
 * set and has an adapter. This view registers no callback, so a relayout or redraw must be
 * requested from outside when the pages or the selection change.
 */
package app.paywall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.utils.ViewUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PageIndicatorView extends View {

    @NotNull
    public final Paint inactiveDotPaint;
    @NotNull
    public final Paint activeDotPaint;
    /**
     * Pixel diameters converted from dp. The active diameter also sets each slot's width and the
     * requested height.
     */
    public final int inactiveDotSize;
    public final int activeDotSize;
    public final int dotSpacing;

    /**
     * Read by onMeasure and onDraw; while null, the count is 0 and no dots are measured or drawn.
     */
    @Nullable
    public ViewPager2 pager;

    public PageIndicatorView(@NotNull Context context) {
        super(context);

        inactiveDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactiveDotPaint.setColor(Color.parseColor("#858789"));

        activeDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        activeDotPaint.setColor(Color.WHITE);

        inactiveDotSize = ViewUtils.dpToPx(3.5);
        activeDotSize = ViewUtils.dpToPx(5.5);
        dotSpacing = ViewUtils.dpToPx(10);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewPager2 pageHost = pager;
        RecyclerView.Adapter adapter = pageHost == null ? null : pageHost.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        // Each slot is as wide as the active dot, with spacing between slots. Example: active
        // 11px, spacing 20px, 3 pages gives 3*11 + 2*20 = 73px; no pages give 0.
        int totalWidth = activeDotSize * itemCount + dotSpacing * Math.max(itemCount - 1, 0);
        // The height request is one active diameter, and resolveSize lets the parent's specs limit
        // or replace both requested sizes.
        setMeasuredDimension(
                resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(activeDotSize, heightMeasureSpec));
    }

    @Override
    public final void onDraw(@NotNull Canvas canvas) {
        // Dots are centred vertically in whatever height the view was given, not in the measured
        // request.
        float centerY = getHeight() / 2f;

        ViewPager2 pageHost = pager;
        RecyclerView.Adapter adapter = pageHost == null ? null : pageHost.getAdapter();
        int itemCount = adapter == null ? 0 : adapter.getItemCount();
        ViewPager2 pageHost2 = pager;
        // Without a pager the index defaults to 0, but the count is then 0 as well, so the loop
        // never runs.
        int currentIndex = pageHost2 == null ? 0 : pageHost2.getCurrentItem();

        for (int i = 0; i < itemCount; i++) {
            // Slot i starts at i*(active+spacing) and the dot is centred in it. With an active dot
            // of 11px and spacing of 20px, the centres are 5.5, 36.5 and 67.5. Inactive dots use
            // the same centres, so the row keeps its place when the selection moves.
            float centerX = activeDotSize / 2f + ((activeDotSize + dotSpacing) * i);
            // If currentIndex is outside 0..itemCount-1, every dot is drawn inactive.
            if (i == currentIndex) {
                canvas.drawCircle(centerX, centerY, activeDotSize / 2f, activeDotPaint);
            } else {
                canvas.drawCircle(centerX, centerY, inactiveDotSize / 2f, inactiveDotPaint);
            }
        }
    }
}
