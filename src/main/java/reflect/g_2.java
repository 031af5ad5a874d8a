package reflect;

import functions.l_2;

import org.jetbrains.annotations.NotNull;

public interface g_2<T, V> extends h_2<V>, l_2<T, V> {
    @NotNull
    a_2<T, V> getGetter();

    interface a_2<T, V> extends e, l_2<T, V> {}
}
