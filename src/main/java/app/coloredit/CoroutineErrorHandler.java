/*
 * Coroutine context element registered under CoroutineExceptionHandler.Key whose handleException
 * does nothing, so uncaught exceptions from coroutines that carry it are dropped without logging
 * or rethrowing.
 */
package app.coloredit;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public CoroutineErrorHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
    }
}
