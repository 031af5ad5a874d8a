/*
 * Here a calls d with the scope, then throws IllegalStateException if scope.j() is false, with a
 * message asking for awaitClose at the end of the callbackFlow block.
 */
package flow

import kotlin.coroutines.EmptyCoroutineContext

public class CallbackFlowBuilder<T>(
        @JvmField val e: suspend y8.p<T>.() -> Unit
) : b_2<T>(e, EmptyCoroutineContext, -2, 1) {

    override suspend fun a(scope: y8.p<T>) {
        d(scope)
        if (!scope.j()) {
            throw IllegalStateException(
                "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                        "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                        "See callbackFlow API documentation for the details.")
        }
    }
}
