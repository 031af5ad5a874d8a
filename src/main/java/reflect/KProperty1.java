/*
 * A property interface typed by owner and value, which exposes its getter through getGetter.
 */
package reflect;

import functions.l_2;

import org.jetbrains.annotations.NotNull;

public interface KProperty1<T, V> extends h_2<V>, l_2<T, V> {
    @NotNull
    Getter<T, V> getGetter();

    interface Getter<T, V> extends KFunction, l_2<T, V> {}
}
