/*
 * Sets and restores a coroutine context's ThreadContextElement values around running code.
 * updateThreadContext runs first, and its result must be passed back to restoreThreadContext
 * afterwards. The fold lambdas count the elements, find the only one, or fill a ThreadState with
 * each element and the value it replaced.
 */
package coroutines.threadcontext

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val noThreadElements = Symbol("NO_THREAD_ELEMENTS")

/**
 * noThreadElements means nothing to restore, a ThreadState means several elements, and any other
 * value belongs to the single element, which findOne locates again.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === noThreadElements) return
    if (oldState is ThreadState) {
        // restore in reverse order of update
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
        return
    }
    // slow-path
    @Suppress("UNCHECKED_CAST")
    (context.fold(null, findOne) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
}


internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState skips counting and is used as the count result.
    val elements = oldState ?: context.fold(0, countAll)!!
    if (elements == 0) return noThreadElements
    if (elements is Int) return context.fold(ThreadState(context, elements), updateState)
    @Suppress("UNCHECKED_CAST")
    return (elements as ThreadContextElement<Any?>).updateThreadContext(context)
}

@JvmField
internal val countAll: (Any?, CoroutineContext.Element) -> Any? = { old, element ->
    if (element is ThreadContextElement<*>) {
        // From 0, the first element replaces 0 with itself; the second sees a non-Int, so count 1
        // becomes 2; each later one adds 1, e.g. three elements give 0, A, 2, 3.
        val count = old as? Int ?: 1
        if (count == 0) element else count + 1
    } else old
}

@JvmField
internal val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
        { old, element -> old ?: if (element is ThreadContextElement<*>) element else null }

@JvmField
internal val updateState: (ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        @Suppress("UNCHECKED_CAST")
        val threadElement = element as ThreadContextElement<Any?>
        val oldValue = threadElement.updateThreadContext(state.context)
        // values and elements share index, so slot i pairs an element with the value it displaced
        // for the reverse restore.
        state.values[state.index] = oldValue
        state.elements[state.index++] = threadElement
    }
    state
}
