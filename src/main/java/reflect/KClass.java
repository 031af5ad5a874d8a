/*
 * Declares a generic class reference type that only combines two other interfaces and adds no
 * members of its own.
 */
package reflect;

public interface KClass<T> extends d_2, a_2 {}
