/*
 * Runs a ChannelFlow through a producer channel and forwards every item to the given collector.
 * First it merges the receiver scope's context with the flow's own context. Then it builds a
 * channel from the flow's capacity and overflow settings and starts a ProducerCoroutine that runs
 * the flow's collectTo into that channel. Last, it suspends in emitAll, which drains the channel
 * until the producer closes it. Internal kotlinx APIs are used throughout, which is why visibility
 * errors are suppressed at file level.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channelflow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.newCoroutineContext

// Produces the channel flow's items into a channel and emits all of them to the collector.
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
suspend fun CoroutineScope.channelFlowCollect(
    flow: FlowCollector<Any?>,
    channelFlow: ChannelFlow<Any?>
) {
    // newCoroutineContext folds the scope's context with the flow's context, so elements set on
    // the flow, such as a dispatcher, override the scope's.
    val cleanContext = newCoroutineContext(channelFlow.context)

    // Capacity -3 marks an optional channel; it is produced as a BUFFERED one.
    var capacity = channelFlow.capacity
    if (capacity == -3) {
        capacity = Channel.BUFFERED
    }

    val onBufferOverflow = channelFlow.onBufferOverflow

    // Build the producer channel with the requested capacity and overflow behaviour.
    val channel: Channel<Any?> = when {
        capacity == Channel.RENDEZVOUS -> Channel(Channel.RENDEZVOUS, onBufferOverflow)
        capacity == Channel.CONFLATED -> {
            // A conflated channel already keeps only the latest item, so any other overflow policy
            // is rejected with IllegalArgumentException.
            require(onBufferOverflow == BufferOverflow.SUSPEND) {
                "CONFLATED capacity cannot be used with non-default onBufferOverflow"
            }
            Channel(Channel.CONFLATED)
        }
        capacity == Channel.BUFFERED -> {
            // With a drop policy, BUFFERED shrinks to a single slot. For example, BUFFERED plus
            // DROP_LATEST gives a one-item channel that discards new items while it is full.
            val effectiveCap = if (onBufferOverflow == BufferOverflow.SUSPEND) {
                Channel.BUFFERED
            } else {
                1
            }
            Channel(effectiveCap, onBufferOverflow)
        }
        capacity == Channel.UNLIMITED -> Channel(Channel.UNLIMITED)
        capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST -> {
            // Same strategy as CONFLATED
            Channel(Channel.CONFLATED)
        }
        else -> Channel(capacity, onBufferOverflow)
    }

    // The producer coroutine owns the channel and closes it when collectTo finishes or fails,
    // which ends the emitAll loop below.
    val producer = ProducerCoroutine(cleanContext, channel)
    // ATOMIC start runs the block even if the context is cancelled before dispatch, so the channel
    // is always closed by the producer.
    producer.start(CoroutineStart.ATOMIC, producer) {
        channelFlow.collectTo(this)
    }

    flow.emitAll(producer)
}
