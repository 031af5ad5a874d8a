/*
 * Ties a coroutine's end to its channel. Normal completion closes the channel with no cause, and
 * cancellation closes it with the cause.
 */
package channels;

import coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import core.BuildersKt;

public final class ActorCoroutine<E> extends ChannelCoroutine
    implements ChannelEndpoint<E> {

  public ActorCoroutine(@NotNull CoroutineContext context, @NotNull AbstractChannel channel) {
    super(context, channel);
  }

  @Override
  public final void onCancelled(@NotNull Throwable cause, boolean handled) {
    // A false return means the channel was already closed. If the cause was also unhandled, it is
    // reported through handleCoroutineException instead of being lost.
    if (!channel.close(cause)) {
      if(!handled) {
        BuildersKt.handleCoroutineException(context, cause);
      }
    }

  }

  @Override
  public final void onCompleted(Object value) {
    channel.close(null);
  }

  @Override
  public final boolean isActive() {
    return super.isActive();
  }
}
