/*
 * Runs a suspending block directly against a coroutine and turns its outcome into the value handed
 * back to the caller. The block is called with the receiver and the coroutine as its continuation.
 * A normal or failed result is then offered to the coroutine through makeCompletingOnce, and the
 * state that comes back decides whether to suspend, throw or return a value.
 */
package app.coroutine;

import app.kotlin.util.FunctionArity;

import coroutines.result.ResultUtils;
import coroutines.threadcontext.ThreadContext;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CompletedExceptionally;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoroutineRunner {
   @Nullable
   public static final Object runSuspending(@NotNull ThreadContext coroutine, ThreadContext receiver, @NotNull Function2 block) {
      Object result;
      try {
         // The arity check sits inside the try, so a failure there is wrapped like any failure of
         // the block itself.
         FunctionArity.check(2, block);
         result = block.invoke(receiver, coroutine);
      } catch (Throwable e) {
         result = new CompletedExceptionally(e, false);
      }

      Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // The block suspended itself, so completion is not attempted here; the coroutine will be
      // resumed later.
      if (result == suspended) {
         return suspended;
      } else {
         Object state = coroutine.makeCompletingOnce(result);
         if (state == ResultUtils.PENDING) {
            // Still waiting for children, so the caller stays suspended
            return suspended;
         } else if (state instanceof CompletedExceptionally) {
            // The stored cause is thrown as it is, with no wrapper.
            throw rethrow(((CompletedExceptionally) state).cause);
         } else {
            return ResultUtils.unwrap(state);
         }
      }
   }

   // Throws any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked and erased at runtime, so the original throwable leaves unchanged;
      // the RuntimeException return type only lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}
