/*
 * Extends KCallable with queries for the external, infix, inline, operator and suspend modifiers.
 */
package reflect;

public interface KFunction<R> extends KCallable<R>, c8.b_2<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
