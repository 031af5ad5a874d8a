/*
 * Declares a typed callback that takes four arguments and returns a result.
 */
package functions;

public interface FourArgFunction<P1, P2, P3, P4, R> extends c8.b_2<R> {
   R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
