/*
 * Supplies the header's page counter: white text on a rounded, padded background. Creating it also
 * attaches it to the header, so every later getPageCountView call returns this same child.
 */
package app.nav;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.utils.ViewUtils;

import kotlin.jvm.functions.Function0;

/**
 * Builds the page counter the first time pageCountViewLazy is read and adds it to parent. It
 * shows "0/0" until setPageProgress runs.
 */
public final class PageCountViewFactory extends Lambda implements Function0 {
    public final HeaderLayout parent;

    public PageCountViewFactory(HeaderLayout parent) {
        super(0);
        this.parent = parent;
    }

    @Override
    public final Object invoke() {
        HeaderLayout receiver = this.parent;
        Intrinsics.checkNotNullParameter(receiver, "<this>");
        TextView block = new TextView(receiver.getContext());
        block.setTextColor(-1);
        block.setPadding(ViewUtils.dpToPx(4), ViewUtils.dpToPx(2), ViewUtils.dpToPx(4), ViewUtils.dpToPx(2));
        ViewUtils.setRoundRectBackground(block, ViewUtils.dpToPxFloat(2), ViewUtils.getColorCompat(block, 2131100367));
        block.setText("0/0");
        // The counter becomes a child on first read whatever the style, but onLayout positions it
        // only for styles 2000 and 2001.
        receiver.addView(block);
        return block;
    }
}
