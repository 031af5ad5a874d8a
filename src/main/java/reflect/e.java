package reflect;

public interface e<R> extends b_2<R>, c8.b_2<R> {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
