package reflect;

public interface c_2<T> extends d_2, a_2 {}
