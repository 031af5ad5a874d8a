/*
 * A coroutine scope that can also send, as ActorCoroutine implements.
 */
package channels;

import core.CoroutineScope;

public interface ChannelEndpoint<E> extends CoroutineScope, SendChannel<E> {

}
