/*
 * Multi-role adapter holding one target. attachCompleter forwards to a camera-control or futures
 * helper chosen by kind, and invoke forwards an event to a static helper. then releases a
 * CountDownLatch.
 */
package lambdas;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.applovin.exoplayer2.l.p;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import futures.PendingFuture;

import taskutils.TaskUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class SwitchableResolver implements CallbackToFutureAdapter.Resolver, p.a_2, com.facebook.login.p.c_2, Continuation {
    public final int kind;
    public final Object target;

    /**
     * Takes (target, kind) in that order, unlike the other adapters. kind is read only by
     * attachCompleter.
     */
    public SwitchableResolver(Object barrier, int selector) {
        this.kind = selector;
        this.target = barrier;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Kind 0 uses Camera2CameraControl.h, and any other value treats target as a
        // PendingFuture.
        switch (kind) {
            case 0:
                return Camera2CameraControl.h((Camera2CameraControl) this.target, completer);
            default:
                return Futures.a((PendingFuture) this.target, completer);
        }
    }

    @Override
    public final void invoke(Object event) {
        com.applovin.exoplayer2.a.a_2.q((com.applovin.exoplayer2.a.b_2.a_2) this.target, (com.applovin.exoplayer2.a.b_2) event);
    }

    @Override
    public final Object then(Task task) {
        CountDownLatch countDownLatch = (CountDownLatch) this.target;
        ExecutorService executor = TaskUtils.EXECUTOR;
        // Counts the latch down once whatever the task's outcome, so a thread awaiting it can
        // proceed. Returns null as the continuation result.
        countDownLatch.countDown();
        return null;
    }
}
