/*
 * A property type that joins KProperty1 with a second interface and declares no members of its
 * own.
 */
package reflect;

public interface KMutableProperty1<T, V> extends KProperty1<T, V>, h_2<V> {}
