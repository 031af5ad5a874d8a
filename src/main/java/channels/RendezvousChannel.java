/*
 * Has no buffer of its own. It only answers true to isBufferAlwaysFull and isEmpty, and leaves all
 * sending and receiving to AbstractChannel.
 */
package channels;

import lang.Unit;

import functions.Function1;

import org.jetbrains.annotations.Nullable;

public final class RendezvousChannel<E> extends AbstractChannel<E> {

  public RendezvousChannel(@Nullable Function1<? super E, Unit> onUndeliveredElement) {
    super(onUndeliveredElement);
  }

  @Override
  public final boolean isBufferAlwaysFull() {
    return true;
  }

  @Override
  public final boolean isEmpty() {
    return true;
  }
}
