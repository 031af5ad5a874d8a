/*
 * Iterates a channel. hasNext takes a continuation for a ChannelResult, and cancel takes an
 * optional cancellation cause.
 */
package channels;

import coroutines.Continuation2;

import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChannelIterator<E> {

  @Nullable
  Object hasNext(@NotNull Continuation2<? super ChannelResult<? extends E>> continuation);

  void cancel(@Nullable CancellationException cancel);
}
