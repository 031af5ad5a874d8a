/*
 * Continuation object for the suspending ColorEditContentLayout.filterExecuteBlock. It keeps the
 * call's result and a label, and when resumed it calls filterExecuteBlock again with this object
 * as the continuation.
 */
package app.coloredit;

import app.editor.toolbar.FilterToolbar;
import app.scan.SelectableTileView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * owner stays fixed, while the other public fields are mutable slots that this class never sets
 * itself.
 */
@DebugMetadata(c = "youdao.pdf.cam.scanner.free.editor.ui.ColorEditContentLayout", f = "ColorEditContentLayout.kt", l = 102, m = "filterExecuteBlock")
public final class FilterExecuteContinuation extends ContinuationImpl {
    public FilterToolbar filter;
    public SelectableTileView block;
    public ColorEditContentLayout layout;
    public final ColorEditContentLayout owner;
    public Object result;
    public int label;
    public int state;

    public FilterExecuteContinuation(ColorEditContentLayout owner, Continuation<? super FilterExecuteContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Nullable
    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Sets the top bit of label before re-entering; the real arguments are replaced by null, 0
        // and null, so the resumed call relies on this object's stored values.
        this.label |= Integer.MIN_VALUE;
        return ColorEditContentLayout.filterExecuteBlock(this.owner, null, 0, null, this);
    }
}
