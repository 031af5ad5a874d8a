/*
 * A BufferedFlow that carries a suspending block typed to take a channel endpoint and a
 * continuation. The context, capacity and overflow policy pass straight to BufferedFlow, and
 * toString adds the block in front of the parent's description.
 */
package flow;

import app.channelflow.BufferedFlow;

import strings.DebugTextUtils;

import kotlin.Unit;

import coroutines.Continuation;

import coroutines.CoroutineContext;

import functions.Function2;

import channels.ChannelEndpoint;

import org.jetbrains.annotations.NotNull;

public class BlockFlow<T> extends BufferedFlow<T> {

    @NotNull
    public final Function2<ChannelEndpoint<? super T>, Continuation<? super Unit>, Object> block;

    public BlockFlow(@NotNull Function2 block, @NotNull CoroutineContext context, int capacity, @NotNull int onBufferOverflow) {
        super(context, capacity, onBufferOverflow);
        this.block = block;
    }

    @Override
    @NotNull
    public final String toString() {
        // The output has the form "block[" plus the block's text plus "] -> " plus BufferedFlow's
        // own text, which names the producer when debugging.
        return DebugTextUtils.newBuilder("block[").append(this.block).append("] -> ").append(super.toString()).toString();
    }
}
