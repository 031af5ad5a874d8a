/*
 * View group that stacks a header at the top and an optional options panel under it. The panel is
 * created on the first setOptionData call and reused after that. Measuring handles the header
 * first because the panel's height budget subtracts the header's measured height. Layout then
 * places the panel at the header's bottom edge.
 */
package app.coloredit;

import android.view.Gravity;
import android.view.ViewGroup;

import model.EditorIntentBundle;
import app.nav.HeaderLayout;
import app.utils.ViewUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import youdao.pdf.cam.scanner.free.editor.EditorActivity;

public final class OptionsOverlayView extends ViewGroup {

    @NotNull
    public final HeaderLayout transView;
    /**
     * Null until setOptionData first runs; measuring and layout skip it while it is null.
     */
    @Nullable
    public EditFrameLayout optionsPanel;

    /**
     * The header is added at construction with full width and its own content height, so it exists
     * before any measure pass.
     */
    public OptionsOverlayView(@NotNull EditorActivity context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        HeaderLayout headerLayout = new HeaderLayout(context);
        this.transView = headerLayout;
        this.addView(headerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header is pinned to this view's top-left corner.
        ViewUtils.layoutAligned(transView, 0, 0);
        EditFrameLayout editFrameLayout = this.optionsPanel;
        if (editFrameLayout != null) {
            // The panel's top equals the header's bottom, so it must run after the header is laid
            // out above.
            ViewUtils.layoutAligned(editFrameLayout, 0, transView.getBottom(), Gravity.START);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header must be measured before the panel, since the panel's used height comes from
        // the header's measured height.
        measureChild(this.transView, widthMeasureSpec, heightMeasureSpec);
        EditFrameLayout optionsPanel = this.optionsPanel;
        if (optionsPanel != null) {
            // This call casts the child's layout params to MarginLayoutParams, which is why
            // setOptionData adds the panel with that type.
            measureChildWithMargins(optionsPanel, widthMeasureSpec, 0, heightMeasureSpec, transView.getMeasuredHeight());
        }
        // ViewGroup keeps View's default onMeasure, so this view's own size comes from the specs
        // given, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Can be called more than once: the first call creates and attaches the panel, and later calls
     * rebind the same one.
     */
    public final void setOptionData(@NotNull EditorIntentBundle transData) {
        Intrinsics.checkNotNullParameter(transData, "transData");
        EditFrameLayout frameLayout = this.optionsPanel;
        if (frameLayout == null) {
            frameLayout = new EditFrameLayout(getContext());
            this.addView(frameLayout, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.optionsPanel = frameLayout;
        int type_ = transData.getOptionType();
        String string = transData.getOptionValue();
        // With a null option value the panel is still attached, but it is not bound.
        if (string == null) {
            return;
        }
        frameLayout.bindFolderAndStyle(type_, string);
    }

}
