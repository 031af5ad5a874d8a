/*
 * Declares a typed callback that takes two arguments and returns a result.
 */
package functions;

public interface Function2<P1, P2, R> extends c8.b_2<R> {
    R invoke(P1 p1, P2 p2);
}
