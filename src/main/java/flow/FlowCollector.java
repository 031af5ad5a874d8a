/*
 * The single callback a flow calls for each value: emit takes the value plus a continuation, which
 * makes it a suspending call when seen from Kotlin.
 */
package flow;

import kotlin.Unit;

import coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FlowCollector<T> {
    @Nullable
    Object emit(T t, @NotNull Continuation<? super Unit> continuation);
}
