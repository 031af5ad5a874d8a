/*
 * A queue node for a waiting sender. Subclasses define how it is resumed, how the resume is
 * completed, and how it is resumed with a closed channel.
 */
package channels;

import internal.LockFreeNode;

import org.jetbrains.annotations.Nullable;

public abstract class Sender extends LockFreeNode {

  public abstract void resume();
  public abstract void completeResume();
  @Nullable
  public abstract void resumeClosed(ClosedChannel<?> closed);
  @Nullable
  public abstract Object tryResume();
}
