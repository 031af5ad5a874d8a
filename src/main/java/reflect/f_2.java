package reflect;

public interface f_2<T, V> extends g_2<T, V>, h_2<V> {}
