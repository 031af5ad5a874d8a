/*
 * Declares a typed callback that takes one argument and returns a result.
 */
package functions;

public interface Function1<P1, R> extends c8.b_2<R> {
    R invoke(P1 p1);
}
