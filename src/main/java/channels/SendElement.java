/*
 * A queued send node that also acts as a ReceiveElement. getResult always reports OFFER_SUCCESS,
 * and tryResumeSend returns null unless a subclass overrides it.
 */
package channels;

import lang.Unit;

import internal.LockFreeNode;

import functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SendElement<E> extends LockFreeNode implements ReceiveElement<E> {

  public abstract void resumeWithClose(@NotNull ClosedChannel<?> closed);

  @Override
  public final Object getResult() {
    return ChannelSymbols.OFFER_SUCCESS;
  }

  @Nullable
  public Function1<Throwable, Unit> tryResumeSend(E s) {
    return null;
  }

}
