/*
 * Passes each message from a Looper to a listener that is held only through a WeakReference. Once
 * the listener has been garbage-collected, messages are dropped.
 */
package media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class WeakHandler extends Handler {
    /**
     * The handler does not keep the listener reachable, so the owner must hold a strong reference
     * for as long as it wants messages.
     */
    public final WeakReference<Listener> listener;

    public interface Listener {
        void onMessage(Message message);
    }

    public WeakHandler(Looper looper, Listener listener) {
        super(looper);
        this.listener = new WeakReference<>(listener);
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        Listener listener = this.listener.get();
        // A collected listener or a null message is silently ignored.
        if (listener == null || message == null) {
            return;
        }
        listener.onMessage(message);
    }
}
