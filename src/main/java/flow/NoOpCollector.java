/*
 * A collector that accepts any value type but throws a NullPointerException from emit on every
 * call, so no value ever completes an emit.
 */
package flow;

import kotlin.Unit;

import coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoOpCollector implements FlowCollector<Object> {

    @Override
    @Nullable
    public final Object emit(@Nullable Object t, @NotNull Continuation<? super Unit> continuation) {
        throw null;
    }

}
