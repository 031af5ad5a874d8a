/*
 * Receiver side of a handoff. tryResumeReceive claims it with a value, returning a token or null.
 * completeResumeReceive finishes it. getResult gives the offer's outcome.
 */
package channels;

import android.graphics.Rect;

import coroutines.threadcontext.Symbol;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ReceiveElement<E> {

  void completeResumeReceive();

  @NotNull
  Object getResult();

  @Nullable
  Symbol tryResumeReceive(Rect value);
}
