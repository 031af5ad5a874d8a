/*
 * Declares a typed callback that takes no arguments and returns a result.
 */
package functions;

public interface Function0<R> extends c8.b_2<R> {
    R invoke();
}
