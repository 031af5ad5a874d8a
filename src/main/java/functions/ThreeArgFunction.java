/*
 * Declares a typed callback whose one method takes no arguments and returns Object.
 */
package functions;

public interface ThreeArgFunction<P1, P2, P3, R> extends c8.b_2<R> {
   Object invokeAny();
}
