/*
 * Send side of a channel. close returns false when the channel was already closed, which is how
 * ActorCoroutine reads it.
 */
package channels;

import android.graphics.Rect;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SendChannel<E> {

  void send(@NotNull ChannelElement element);

  boolean isClosedForSend();

  boolean offer(Rect element);

  boolean close(@Nullable Throwable cause);
}
