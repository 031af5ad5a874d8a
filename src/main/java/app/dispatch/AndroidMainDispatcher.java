/*
 * Abstract base joining the main coroutine dispatcher type with DispatcherMarker; it adds no
 * members.
 */
package app.dispatch;

import coroutines.DispatcherMarker;
import coroutines.MainCoroutineDispatcher;

public abstract class AndroidMainDispatcher extends MainCoroutineDispatcher implements DispatcherMarker {

} //AndroidMainDispatcher
