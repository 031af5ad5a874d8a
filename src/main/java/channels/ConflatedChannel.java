/*
 * Keeps at most one buffered element in state, and every read and write of it takes the lock. An
 * offer into an empty slot first tries to hand the element straight to a waiting receiver.
 * Otherwise it replaces whatever is buffered and reports the replaced value to
 * onUndeliveredElement. Polling takes the value and empties the slot, and cancelling drops it the
 * same way as a replacement.
 */
package channels;

import android.graphics.Rect;

import lang.Unit;

import internal.UndeliveredException;
import internal.UndeliveredUtils;

import functions.Function1;

import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConflatedChannel<E> extends AbstractChannel<E> {

    @NotNull
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * This holds either ChannelSymbols.EMPTY or the single latest element.
     */
    @Nullable
    public Object state = ChannelSymbols.EMPTY;

    public ConflatedChannel(@Nullable Function1<? super E, Unit> onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    @Override
    @NotNull
    public final String describeBuffer() {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            return "(value=" + state + ')';
        } finally {
            l.unlock();
        }
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        // The slot is overwritten rather than filling up, so it is never reported as full.
        return false;
    }

    @Override
    public final boolean isEmpty() {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            return state == ChannelSymbols.EMPTY;
        } finally {
            l.unlock();
        }
    }

    @Override
    @NotNull
    public final Object offerInternal(Rect element) {
        ReceiveElement receive;
        ReentrantLock l = lock;
        l.lock();
        receiveFound: {
            try {
                // The closed check comes first, so a closed channel refuses the offer even if a
                // receiver is queued.
                ClosedChannel<?> closed = closedForSend();
                if (closed != null) return closed;
                conflate: {
                    if (state == ChannelSymbols.EMPTY) {
                        do {
                            // Receivers are tried in order. A null token from tryResumeReceive
                            // means that receiver could not take the value, so the next one is
                            // taken. A ClosedChannel ends the offer.
                            receive = takeFirstReceiveOrPeekClosed();
                            if (receive == null) {
                                break conflate;
                            }
                            if (receive instanceof ClosedChannel) return receive;
                        } while (receive.tryResumeReceive(element) == null);
                        Unit unit = Unit.INSTANCE;
                        break receiveFound;
                    }
                }

                // This is where values conflate. With A buffered, offering B reports A as
                // undelivered and leaves B in state. The exception is thrown only after state is
                // set, so B is kept even when the callback fails.
                Object previous = state;
                UndeliveredException onUndeliveredException = null;
                if (previous != ChannelSymbols.EMPTY && onUndeliveredElement != null) {
                    onUndeliveredException = UndeliveredUtils.callUndelivered(onUndeliveredElement,
                        previous, null);
                }
                state = element;

                if (onUndeliveredException != null) {
                    throw onUndeliveredException;
                }

                return ChannelSymbols.OFFER_SUCCESS;
            } finally {
                l.unlock();
            }
        }
        // completed outside the lock
        receive.completeResumeReceive();
        return receive.getResult();
    }

    @Override
    public final boolean enqueueSend(@NotNull PendingSend send) {
        ReentrantLock l = this.lock;
        l.lock();
        try {
            return super.enqueueSend(send);
        } finally {
            l.unlock();
        }
    }

    @Override
    @Nullable
    public final Object pollInternal() {
        Object previous;
        ReentrantLock l = this.lock;
        l.lock();
        try {
            previous = state;
            // With nothing buffered, a closed channel yields its ClosedChannel. Otherwise the
            // result is POLL_FAILED, which means nothing was available.
            if (previous == ChannelSymbols.EMPTY) {
                Object closed = closedForSend();
                if(closed == null) {
                    return ChannelSymbols.POLL_FAILED;
                }
                return closed;
            }
            // Clearing the slot gives the value to the caller alone, so the next poll sees EMPTY.
            state = ChannelSymbols.EMPTY;
        } finally {
            l.unlock();
        }
        return previous;
    }

    @Override
    public final void onCancelIdempotent(boolean wasClosed) {
        // The exception is held until super.onCancelIdempotent has run, so the base cancellation
        // still happens when the callback fails.
        UndeliveredException onUndeliveredException = null;
        ReentrantLock l = this.lock;
        l.lock();
        try {
            Object previous = state;
            if (previous != ChannelSymbols.EMPTY && onUndeliveredElement != null) {
                onUndeliveredException = UndeliveredUtils.callUndelivered(onUndeliveredElement,
                    previous, null);
            }
            state = ChannelSymbols.EMPTY;
        } finally {
            l.unlock();
        }
        super.onCancelIdempotent(wasClosed);
        if (onUndeliveredException != null) {
            throw onUndeliveredException;
        }
    }
}
