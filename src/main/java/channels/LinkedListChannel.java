/*
 * Never makes a sender wait. The base offer is tried first, and an element that no receiver takes
 * is appended to queue as an OfferElement node. On close, queued nodes are settled from last to
 * first. Plain offers report their value to onUndeliveredElement, and other senders are resumed
 * with the closed token. A failing callback's exception is thrown only after the whole list has
 * been processed.
 */
package channels;

import android.graphics.Rect;

import lang.Unit;

import internal.LockFreeListHead;
import internal.LockFreeNode;
import internal.UndeliveredException;
import internal.UndeliveredUtils;

import functions.Function1;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LinkedListChannel<E> extends AbstractChannel<E> {

    public LinkedListChannel(@Nullable Function1<? super E, Unit> onUndeliveredElement) {
        super(onUndeliveredElement);
    }

    @Override
    public final boolean isBufferAlwaysFull() {
        // This returns true because this class holds unreceived elements only as queue nodes,
        // never in a buffer.
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    @NotNull
    public final Object offerInternal(Rect element) {
        // OFFER_FAILED means no receiver took the element, so it gets queued. If the queue's last
        // node is a receiver, the whole offer is tried again.
        while (true) {
            // OFFER_SUCCESS here means a waiting receiver took the element directly.
            Object result = super.offerInternal(element);
            if (result == ChannelSymbols.OFFER_SUCCESS) {
                return ChannelSymbols.OFFER_SUCCESS;
            }

            if (result != ChannelSymbols.OFFER_FAILED) {
                if (result instanceof ClosedChannel) {
                    return result;
                }
                // Any result other than success, failure or a ClosedChannel breaks the base
                // offer's contract.
                throw new IllegalStateException("Invalid offerInternal result " + result);
            }
            LockFreeListHead head = queue;
            SendQueue.OfferElement offerOp = new SendQueue.OfferElement<>(element);
            ReceiveElement receive = null;
            while (true) {
                // The tail is read on each pass. A ClosedChannel found there ends the offer with
                // that token at the check below.
                LockFreeNode after = head.prev();
                if (after instanceof ReceiveElement) {
                    receive = ((ReceiveElement)after);
                    break;
                }
                // Fails when the queue changed after head.prev() was read; the loop then reads it
                // again.
                boolean success = after.tryCondAddNext(offerOp, head);
                if (success) {
                    break;
                }
            }

            // The node was appended with no receiver involved. The value now waits in queue and
            // the offer counts as done.
            if (receive == null) return ChannelSymbols.OFFER_SUCCESS;

            if (receive instanceof ClosedChannel) return receive;

        }
    }

    @Override
    public final void resumeSendClosed(@NotNull Object send, @NotNull ClosedChannel<?> closed) {
        UndeliveredException onUndeliveredException = null;
        Function1 onUndelivered = onUndeliveredElement;

        // send is either a single Sender or an ArrayList of them. The list is walked from last to
        // first, so [Offer(a), S, Offer(b)] handles b, then S, then a.
        if (send != null) {
            if (send instanceof ArrayList) {
                @SuppressWarnings("unchecked")
                ArrayList<Sender> list = (ArrayList<Sender>)send;
                Sender sender;
                for (int i = list.size() - 1; -1 < i; --i) {
                    sender = list.get(i);
                    if (sender instanceof SendQueue.OfferElement) {
                        if (onUndelivered != null) {
                            SendQueue.OfferElement offerOp = (SendQueue.OfferElement)sender;

                            // The earlier exception is passed in so that failures from several
                            // callbacks end up in one UndeliveredException.
                            onUndeliveredException = UndeliveredUtils.callUndelivered(
                                onUndelivered,
                                offerOp.value,
                                onUndeliveredException
                            );
                        } else {
                            onUndeliveredException = null;
                        }
                    } else {
                        sender.resumeClosed(closed);
                    }
                }
            } else {
                Sender sender = (Sender)send;
                if (sender instanceof SendQueue.OfferElement) {
                    if (onUndelivered != null) {
                        SendQueue.OfferElement offerOp = (SendQueue.OfferElement)sender;
                        onUndeliveredException =
                            UndeliveredUtils.callUndelivered(
                                onUndelivered,
                                offerOp.value,
                                null
                            );
                    }
                } else {
                    sender.resumeClosed(closed);
                }
            }
        }
        if (onUndeliveredException != null) {
            throw onUndeliveredException;
        }
    }
}
