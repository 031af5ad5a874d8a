package app.kotlin.util;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds a MaterialButton the way media.TextViewFactory builds its views: margin layout params of
 * the given size, then the block; mask bit 1 and 2 make width and height wrap_content, bit 4 adds
 * the button to the parent.
 */
public final class ButtonBuilder {
    public static MaterialButton createButton(ViewGroup viewGroup, int width, int height, Function1 block, int mask) {
        // Mask bits override the passed size. With mask 6, as materialButton uses, the width stays
        // as given, the height becomes -2 (wrap_content) and the button is added.
        if ((mask & 1) != 0) {
            width = -2;
        }
        if ((mask & 2) != 0) {
            height = -2;
        }
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        MaterialButton button = new MaterialButton(viewGroup.getContext());
        button.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        block.invoke(button);
        if ((mask & 4) != 0) {
            viewGroup.addView(button);
        }
        return button;
    }
}
