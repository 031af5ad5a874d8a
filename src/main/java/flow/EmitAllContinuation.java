/*
 * Holds the saved state of an emitAllImpl call that works with a collector, a channel source and a
 * consume flag, so the call can continue after it suspends. Each resumption stores the incoming
 * result, flags the state, and calls emitAllImpl again with this object as the only meaningful
 * argument.
 */
package flow;

import channels.ChannelSource;

import app.kotlin.util.ServiceFactory;

import coroutines.Continuation;

import continuations.ContinuationImpl;

import continuations.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {51, 62}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class EmitAllContinuation<T> extends ContinuationImpl {
    public FlowCollector collector;
    public ChannelSource channel;
    public boolean consume;
    public Object result;
    public int state;

    public EmitAllContinuation(Continuation<? super EmitAllContinuation> continuation) {
        super(continuation);
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // The sign bit is set on top of the existing state bits. The lower bits are left intact,
        // which lets emitAllImpl tell this resumed call apart from a fresh one.
        this.state |= Integer.MIN_VALUE;
        return ServiceFactory.emitAllImpl(null, null, false, this);
    }
}
