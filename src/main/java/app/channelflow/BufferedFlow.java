/*
 * Holds the settings shared by a channel-backed flow: a coroutine context, a capacity and an
 * overflow policy. Subclasses supply collectTo, which emits elements into a ProducerScope.
 * toString lists only the settings that differ from fixed values: an empty context, capacity -3
 * and policy 1.
 */
package app.channelflow;

import app.debug.DebugTextUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.ProducerScope;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for flows backed by a channel with a context, a capacity and an overflow policy.
 */
public abstract class BufferedFlow<T> {
  @NotNull
  public final CoroutineContext context;
  public final int capacity;
  @NotNull
  public final int onBufferOverflow;

  /**
   * Stores the three settings as given, with no range checks on capacity or policy.
   */
  public BufferedFlow(@NotNull CoroutineContext context, int capacity, @NotNull int onBufferOverflow) {
    this.context = context;
    this.capacity = capacity;
    this.onBufferOverflow = onBufferOverflow;
  }

  /**
   * Subclasses send their elements into scope here; the Continuation parameter and Object return
   * are how a Kotlin suspend function looks when called from Java.
   */
  @Nullable
  public abstract Object collectTo(@NotNull ProducerScope<? super T> scope, @NotNull Continuation<? super Unit> continuation);

  @Override
  @NotNull
  public String toString() {
    // Holds up to three "name=value" parts; a flow matching all three fixed values gets an empty
    // list.
    ArrayList list = new ArrayList<>(4);
    if (this.context != EmptyCoroutineContext.INSTANCE) list.add(DebugTextUtils.newBuilder("context=").append(context).toString());
    int i = this.capacity;
    // Example: capacity 64 adds "capacity=64", while -3 adds nothing.
    if (i != -3) {
      list.add(DebugTextUtils.newBuilder("capacity=").append(capacity).toString());
    }
    // The policy number is turned into text by a helper before it is appended.
    if (this.onBufferOverflow != 1) {
      list.add(DebugTextUtils.newBuilder("onBufferOverflow=").append(android.support.v4.media.a_2.i(this.onBufferOverflow)).toString());
    }
    // The result begins with the runtime subclass's simple name, with the helper's output over the
    // parts list inside square brackets.
    return getClass().getSimpleName() + "[" + d8.m_2.m(list, ", ", null, 62) + "]";
  }
}
